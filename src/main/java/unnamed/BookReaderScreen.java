package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import sama.framework.app.BaseForm;

/**
 * Reader for one about section: the section's text, scrollable, under the given title; Back returns
 * to the parent form.
 */
public final class BookReaderScreen extends ScrollerScreen {
	private final BaseForm parent;

	private final String section;

	public BookReaderScreen(BaseForm parent, String section, short[] title) {
		super(title, (byte) 0);
		this.parent = parent;
		this.section = section;
	}

	protected final void onInit() {
		// This is the only soft key, and onCommand treats every command as Back.
		addCommand(new SoftKeyCommand(0, ImageFactory.instance.readShorts(13)), 0);
	}

	/**
	 * The stored text size picks the renderer, as in LessonScreen.
	 */
	protected final void onViewReady() {
		BaseTextRenderer renderer;
		int textSizeId;
		if ((textSizeId = Options.getInstance().getTextSize()) == 0) {
			renderer = PersianFont14.getInstance();
		} else if (textSizeId == 1) {
			renderer = TextRenderer.getInstance();
		} else {
			renderer = SamaBoldFont.getInstance();
		}
		ImageListView textView = new ImageListView(getGraphics(), computeContentRect(),
				renderer.encodeBufferWithFlag(readText(), true), renderer, 0, true,
				(skin == null) ? null : skin.backgroundImage);
		// The whole text becomes a single list item, and the list scrolls it.
		view.addItem(textView);
	}

	/**
	 * Reads /c/<section>.c, or /c/<section>a.c when ImageFactory.type is 1: one string in the
	 * format of the lesson files. A missing resource leaves the text empty.
	 */
	private StringBuffer readText() {
		StringBuffer text = new StringBuffer();
		try {
			InputStream in = getClass().getResourceAsStream("/c/" + section + ((ImageFactory.type == 1) ? "a" : "") + ".c");
			DataInputStream dataInputStream = new DataInputStream(in);
			text = ClipScope.readString(dataInputStream);
			// If readString fails, the empty buffer made above is returned. If close fails, the
			// text already read is kept.
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return text;
	}

	public final void onCommand(SoftKeyCommand command) {
		// Every command returns to the parent form, whatever it is.
		viewer.setForm(parent);
	}
}
