package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStoreUtil;

/**
 * Soft-key or menu command: an id, a glyph label (null for the unlabelled select-key command), an
 * optional icon and the selected flag used by the ActionBar pop-up list.
 */
public final class SoftKeyCommand {
	/**
	 * The id is set only by the constructor; there is no setter.
	 */
	private int id;

	private short[] text;

	private Image icon;

	private boolean selected = false;

	/**
	 * A right command whose keyCode matches the pressed key fires directly.
	 */
	public int keyCode;

	public SoftKeyCommand(int id, short[] text) {
		this.id = id;
		this.text = text;
	}

	public final int getId() {
		return id;
	}

	public final short[] getText() {
		return text;
	}

	public final Image getIcon() {
		return icon;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Height of one row of the pop-up list: 20 pixels per mode step.
	 */
	public static int getRowHeight() {
		// Example: mode 1 gives 20 px rows, and mode 2 gives 40 px rows.
		return 20 * RecordStoreUtil.mode;
	}
}
