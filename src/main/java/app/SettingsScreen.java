/*
 * Two OptionSelectors are built in populateList and read back when command 2 runs. The renderer
 * index is written as the text size only when it changed, and the language is stored as the
 * selected index + 1. Command 1 returns to the parent without saving. When the language changes
 * under type 0, a MessageDialog is shown with this screen as its CompletionListener, and
 * onComplete quits.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.CompletionListener;
import sama.framework.app.MessageDialog;

import unnamed.SoftKeyCommand;
import unnamed.ImageFactory;
import unnamed.ItemScrollList;
import unnamed.OptionSelector;
import unnamed.Options;
import unnamed.PanelScreen;

/**
 * Edits the renderer choice and the language, and quits after a language change so it can take effect.
 */
public final class SettingsScreen extends PanelScreen implements CompletionListener {

	private BaseForm parent;
	private OptionSelector rendererSelector;
	private OptionSelector languageSelector;

	public SettingsScreen(final BaseForm parent) {
		super(ImageFactory.instance.readShorts(4));
		this.parent = parent;
	}

	protected final void onInit() {
		addCommand(leftSoftKey = new SoftKeyCommand(1, ImageFactory.instance.readShorts(13)), 0);
		addCommand(new SoftKeyCommand(2, ImageFactory.instance.readShorts(19)), 1);
	}

	protected final void populateList(final ItemScrollList itemScrollList) {
		final Image image = (skin == null) ? null : skin.backgroundImage;
		final Options options = Options.getInstance();
		// Default label and option glyphs. For type 1 every one of them is replaced.
		short[] rendererLabel = { 169, 67, 134, 169, 129, 61, -2, 87, 74, 72 };
		short[] languageLabel = { 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 165, 130, 67, 168, 71, 60 };
		final Vector rendererOptions = new Vector<>();
		short[] rendererOption0 = { 83, 64, 145, 84 };
		short[] rendererOption1 = { 71, 156, 64, 123, 108 };
		short[] rendererOption2 = { 135, 131, 119, 158 };
		short[] languageOption0 = { 71, 98, 70, 64, 75, 50 };
		short[] languageOption1 = { 165, 128, 131, 81 };
		if (ImageFactory.type == 1) {
			rendererLabel = new short[] { 141, 148, 72, -2, 169, 75, 136, 108 };
			languageLabel = new short[] { 157, 82, 164, 48, 130, -2, 169, 75, 164, 130, 67, 168, 71, 150 };
			rendererOption0 = new short[] { 115, 94, 48, 130 };
			rendererOption1 = new short[] { 71, 156, 64, 123, 108 };
			rendererOption2 = new short[] { 83, 164, 48, 130 };
			languageOption0 = new short[] { 99, 168, 135, 51 };
			languageOption1 = new short[] { 83, 164, 48, 130 };
		}
		rendererOptions.addElement(rendererOption0);
		rendererOptions.addElement(rendererOption1);
		rendererOptions.addElement(rendererOption2);
		final Vector languageOptions = new Vector<>();
		languageOptions.addElement(languageOption0);
		languageOptions.addElement(languageOption1);
		// The text size doubles as the renderer option index, matching LessonScreen's choice of
		// PersianFont14, TextRenderer or SamaBoldFont.
		final int selected = options.getTextSize();
		final OptionSelector first = new OptionSelector(itemScrollList, null, rendererLabel, rendererOptions, selected, image);
		this.rendererSelector = first;
		itemScrollList.addItem(first);
		// Languages above 1 map to the second option; saving stores index + 1, so language 2 or
		// higher becomes 2.
		final OptionSelector second = new OptionSelector(itemScrollList, null, languageLabel, languageOptions, (options.getLanguageNumber() > 1) ? 1 : 0, image);
		this.languageSelector = second;
		itemScrollList.addItem(second);
	}

	public final void onCommand(final SoftKeyCommand command) {
		switch (command.getId()) {
			case 1: {
				this.viewer.setForm(this.parent);
				break;
			}
			case 2: {
				this.showLoading();
				final Options options = Options.getInstance();
				final int selected;
				// The text size is written only when the selection differs from the stored value.
				if ((selected = this.rendererSelector.getSelectedIndex()) != Options.getInstance().getTextSize()) {
					options.setTextSize(selected);
				}
				final int oldLanguage = options.getLanguageNumber();
				final int newLanguage = this.languageSelector.getSelectedIndex() + 1;
				// The language is written even when unchanged; only a difference triggers the
				// restart path.
				options.setLanguageNumber(newLanguage);
				// A language change needs a restart; with ImageFactory.type 0 a dialog is shown first
				// and quitting happens in onComplete.
				if (oldLanguage != newLanguage) {
					if (ImageFactory.type != 0) {
						Application.quitApp();
					} else {
						// The skin buffer, or null without a skin, becomes both this screen's
						// background and the dialog's.
						final Image image = (this.skin == null) ? null : this.skin.getBuffer();
						this.setBackground(image);
						this.viewer.setForm(new MessageDialog(image, this, this, false,
								ImageFactory.instance.readShorts(73), null, 120, ImageFactory
										.instance.readShorts(10)).getView());
					}
				} else {
					this.viewer.setForm(this.parent);
				}
				break;
			}
		}
	}

	/**
	 * Completion callback of the language dialog; it quits without returning to the parent.
	 */
	public final void onComplete() {
		Application.quitApp();
	}
}
