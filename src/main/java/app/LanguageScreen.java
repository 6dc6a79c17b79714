/*
 * Offers two language entries. On selection it stores the index, switches ImageFactory to the
 * matching type, resets language state, saves options and moves on. The next form is
 * GraphicsModeScreen when theme is 0. Otherwise it is MenuScreen if
 * RecordStoreUtil.loadOrCreate("m") returns true, else the shared HomeScreen.
 */
package app;

import sama.framework.app.RecordStoreUtil;

import unnamed.BasePage;
import unnamed.SoftKeyCommand;
import unnamed.ImageFactory;
import unnamed.ListViewItem;
import unnamed.Options;
import unnamed.SearchableListView;

public final class LanguageScreen extends BasePage {

    public LanguageScreen() {
        super(ImageFactory.instance.readShorts(92), (byte) 0);
    }

    protected final void populateList(SearchableListView pagedListView) {
        // Entry 0 reads its centred label from ImageFactory, while entry 1 uses a fixed array.
        pagedListView.setCenterText(true);

        pagedListView.addItem(new ListViewItem(0, ImageFactory.instance.readShorts(93)));
        pagedListView.addItem(new ListViewItem(1, new short[]{169, 75, 98, 130, 165, 52, 57}));
    }

    public final void onShow() {
        super.onShow();
    }

    protected final void onInit() {
        // One id 1 serves both the soft key and the select key, and onCommand ignores the id
        // anyway.
        addCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(1)), 1);
        setSelectCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(1)));
    }

    public final void onCommand(SoftKeyCommand command) {
        Options options = Options.getInstance();

        // The choice follows the selected list item rather than the command. Item 2 is never added
        // in populateList, so only language indexes 0 and 1 can be reached.
        switch (view.getCurrentItem().itemId) {
            case 0:
                options.languageIndex = 0;
                ImageFactory.setType(0);
                break;
            case 1:
                options.languageIndex = 1;
                ImageFactory.setType(1);
                break;
            case 2:
                options.languageIndex = 2;
                ImageFactory.setType(2);
                break;
        }

        GhorarApp.resetLang();


        // Saving comes after the index is set, so the chosen language is the one that persists.
        options.save();


        if (options.theme == 0) {
            viewer.setForm(new GraphicsModeScreen());
        } else {
            if (RecordStoreUtil.loadOrCreate("m")) {
                viewer.setForm(new MenuScreen());
            } else {
                viewer.setForm(HomeScreen.getInstance());
            }
        }
    }

}
