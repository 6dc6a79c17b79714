package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.GameViewer;

/**
 * Form row with a label and one option out of a list of glyph labels; left and right keys, the
 * select key and taps step through the options.
 */
public final class OptionSelector extends InputField {
	/**
	 * Each element is a short[] glyph label. The list must not be empty, because its size is used
	 * as a modulo divisor and elementAt needs a valid index.
	 */
	private Vector options;

	private int selectedIndex;

	/**
	 * selectedIndex must lie between 0 and options.size() - 1, or elementAt throws before the
	 * field is usable.
	 */
	public OptionSelector(ItemScrollList list, String iconPath, short[] label, Vector options, int selectedIndex, Image image) {
		super(list, iconPath, label, null, image);
		this.options = options;
		this.selectedIndex = selectedIndex;
		this.encodedText = (short[]) options.elementAt(selectedIndex);
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * -3 steps back, -4 and the select key -5 step forward, wrapping at either end; other keys are
	 * not used, so no text can be typed.
	 */
	public final boolean handleKey(int keyCode, boolean repeated) {
		switch (keyCode) {
		case -3:
			// Going back from the first option wraps to the last. With 3 options, index 0 goes to
			// 2.
			select(selectedIndex == 0 ? options.size() - 1 : selectedIndex - 1);
			return true;
		case -4:
		case -5:
			// Going forward wraps to the start. With 3 options, (2 + 1) % 3 = 0.
			select((selectedIndex + 1) % options.size());
			return true;
		default:
			return false;
		}
	}

	/**
	 * A tap steps forward, where a text field would open its editor.
	 */
	public final boolean containsPoint(int x, int y) {
		// A disabled selector reports the tap as not inside and does not change.
		if (this.enabled) {
			select((selectedIndex + 1) % options.size());
			return true;
		}
		return false;
	}

	/**
	 * No range check here. Callers always pass an index already wrapped into the list.
	 */
	private void select(int index) {
		selectedIndex = index;
		encodedText = (short[]) options.elementAt(index);
		paintContent(GameViewer.getViewerGraphics());
		if (this.context != null) {
			// Paints onto the context graphics as well, so both copies show the new option before
			// the single flush.
			paintContent(this.context.getGraphics());
		}
		GameViewer.flushCurrent();
	}
}
