package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;

/**
 * Editor opened when an input field is tapped: the phone's own text box (as MessageForm uses for
 * the SMS text) shows the field's text; OK writes it back into the field, and both commands return
 * to the form the field belongs to. Kind 0 is text, 1 a number, 2 a date (year/month/day), 3 a
 * time (HH:MM).
 */
public final class TextEditorForm extends BaseForm implements CommandListener {
	private final BaseForm previous;

	private final InputField field;

	private final int kind;

	/**
	 * The field's keypad kind: 2 is the Latin multi-tap keyboard, any other value the Persian
	 * keypad.
	 */
	private final int inputMode;

	private TextBox editor;

	public TextEditorForm(BaseForm previous, InputField field, int kind) {
		this(previous, field, kind, 0);
	}

	public TextEditorForm(BaseForm previous, InputField field, int kind, int inputMode) {
		this.previous = previous;
		this.field = field;
		this.kind = kind;
		this.inputMode = inputMode;
	}

	/**
	 * The text box is built on the first show and handed to the display; the canvas stays behind
	 * it with this form current until a command is chosen.
	 */
	public final void onShow() {
		super.onShow();

		// The text box is built once and reused, so showing this form again keeps what was typed
		// in it.
		if (editor == null) {
			String text = field.getText().toString();
			int constraints = TextField.ANY;
			if (kind == 1) {
				// Only kind 1 restricts entry, to decimal numbers; dates and times accept any
				// text.
				constraints = TextField.DECIMAL;
			}

			// The capacity is at least 256 and never below the current text's length, since the
			// TextBox constructor rejects text longer than its maximum size.
			editor = new TextBox("", text, Math.max(256, text.length()), constraints);
			// This is only a hint; a phone without that input mode ignores it.
			editor.setInitialInputMode(inputMode == 2 ? "UCB_BASIC_LATIN" : "UCB_ARABIC");
			editor.addCommand(new Command("Return", Command.BACK, 1));
			editor.addCommand(new Command("OK", Command.OK, 2));
			editor.setCommandListener(this);
		}

		Application.showOtherForm(editor);
	}

	/**
	 * Behind the text box the canvas keeps the form being edited.
	 */
	public final void onUpdate() {
		previous.onUpdate();
	}

	/**
	 * This form has no soft-key commands of its own; the text box carries them.
	 */
	public final void onCommand(SoftKeyCommand command) {
	}

	/**
	 * The previous form is made current before the canvas comes back, so showNotify shows it and
	 * not this editor again.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command.getCommandType() == Command.OK) {
			String text = editor.getString();

			if (kind == 3) {
				try {
					// With no colon, indexOf gives -1 and substring throws, and the catch below
					// absorbs it.
					int colon = text.indexOf(':');
					Clock time = new Clock();
					time.hours = Integer.parseInt(text.substring(0, colon).trim());
					time.minutes = Integer.parseInt(text.substring(colon + 1).trim());
					((TimePicker) field).setTime(time);
				} catch (Exception e) {
					// Text that is not HH:MM leaves the time unchanged.
				}
			} else {
				// The text is copied as typed, with no check of its form.
				field.setText(new StringBuffer(text));
			}
		}

		// This runs for both commands, so Return drops the edit.
		viewer.setForm(previous);
		Application.unhide();
	}
}
