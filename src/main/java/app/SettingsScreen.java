package app;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.CompletionListener;
import sama.framework.app.MessageDialog;

import unnamed.Command2;
import unnamed.ImageFactory;
import unnamed.ItemScrollList;
import unnamed.OptionSelector;
import unnamed.Options;
import unnamed.PanelScreen;

/**
 * Edits the renderer choice and the level, and quits after a level change so it can take effect.
 */
public final class SettingsScreen extends PanelScreen implements CompletionListener {

	private BaseForm parent;
	private OptionSelector rendererSelector;
	private OptionSelector levelSelector;

	public SettingsScreen(final BaseForm parent) {
		super(ImageFactory.instance.readShorts(4));
		this.parent = parent;
	}

	protected final void onInit() {
		addCommand(leftSoftKey = new Command2(1, ImageFactory.instance.readShorts(13)), 0);
		addCommand(new Command2(2, ImageFactory.instance.readShorts(19)), 1);
	}

	protected final void setActiveView(final ItemScrollList itemScrollList) {
		final Image image = (viewport == null) ? null : viewport.hoverImage;
		final Options instance = Options.getInstance();
		short[] array = { 169, 67, 134, 169, 129, 61, -2, 87, 74, 72 };
		short[] array2 = { 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 165, 130, 67, 168, 71, 60 };
		final Vector rendererOptions = new Vector<>();
		short[] array3 = { 83, 64, 145, 84 };
		short[] array4 = { 71, 156, 64, 123, 108 };
		short[] array5 = { 135, 131, 119, 158 };
		short[] array6 = { 71, 98, 70, 64, 75, 50 };
		short[] array7 = { 165, 128, 131, 81 };
		// When ImageFactory.type is 1 the labels are swapped for that set's glyph codes.
		if (ImageFactory.type == 1) {
			array = new short[] { 141, 148, 72, -2, 169, 75, 136, 108 };
			array2 = new short[] { 157, 82, 164, 48, 130, -2, 169, 75, 164, 130, 67, 168, 71, 150 };
			array3 = new short[] { 115, 94, 48, 130 };
			array4 = new short[] { 71, 156, 64, 123, 108 };
			array5 = new short[] { 83, 164, 48, 130 };
			array6 = new short[] { 99, 168, 135, 51 };
			array7 = new short[] { 83, 164, 48, 130 };
		}
		rendererOptions.addElement(array3);
		rendererOptions.addElement(array4);
		rendererOptions.addElement(array5);
		final Vector levelOptions = new Vector<>();
		levelOptions.addElement(array6);
		levelOptions.addElement(array7);
		final int selected = instance.getHighScore();
		final OptionSelector first = new OptionSelector(itemScrollList, null, array, rendererOptions, selected, image);
		this.rendererSelector = first;
		itemScrollList.addItem(first);
		// Levels above 1 map to the second option; saving stores index + 1, so level 2 or higher
		// becomes 2.
		final OptionSelector second = new OptionSelector(itemScrollList, null, array2, levelOptions, (instance.getLevel() > 1) ? 1 : 0, image);
		this.levelSelector = second;
		itemScrollList.addItem(second);
	}

	public final void onCommand(final Command2 command2) {
		switch (command2.getId()) {
			case 1: {
				this.viewer.setForm(this.parent);
				break;
			}
			case 2: {
				final SettingsScreen settingsScreen = this;
				settingsScreen.showLoading();
				final Options instance = Options.getInstance();
				final int selected;
				if ((selected = settingsScreen.rendererSelector.getSelectedIndex()) != Options.getInstance().getHighScore()) {
					instance.setHighScore(selected);
				}
				final int oldLevel = instance.getLevel();
				final int newLevel = settingsScreen.levelSelector.getSelectedIndex() + 1;
				instance.setLevel(newLevel);
				// A level change needs a restart; with ImageFactory.type 0 a dialog is shown first
				// and quitting happens in onComplete.
				if (oldLevel != newLevel) {
					if (ImageFactory.type != 0) {
						Application.quitApp();
					} else {
						final Image image = (settingsScreen.viewport == null) ? null : settingsScreen.viewport.getBuffer();
						settingsScreen.setBackground(image);
						settingsScreen.viewer.setForm(new MessageDialog(image, settingsScreen, settingsScreen, false,
								ImageFactory.instance.readShorts(73), null, 120, ImageFactory
										.instance.readShorts(10)).getView());
					}
				} else {
					settingsScreen.viewer.setForm(settingsScreen.parent);
				}
				break;
			}
		}
	}

	/**
	 * Called when the restart dialog finishes.
	 */
	public final void onComplete() {
		Application.quitApp();
	}
}
