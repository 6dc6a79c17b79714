/*
 * Shows a five-row about menu and opens a reader screen for the chosen section. populateList fills
 * rows whose labels come partly from ImageFactory.instance.readShorts and partly from literals
 * picked by ImageFactory.type. onInit wires command 0 to going back and command 1 to both a soft
 * key and the select key. onCommand turns the selected row position into a section key, and
 * showSection picks the title for that key and type, encodes it and hands it to a new
 * BookReaderScreen with this page as its parent.
 */
package app;

import sama.framework.app.BaseForm;

import unnamed.BasePage;
import unnamed.SoftKeyCommand;
import unnamed.ImageFactory;
import unnamed.ListViewItem;
import unnamed.SearchableListView;
import unnamed.PersianFont14;
import unnamed.BookReaderScreen;

public final class AboutPage extends BasePage {

    /**
     * Form restored by command 0; it is kept so the back command can leave this page.
     */
    private final BaseForm parent;

    public AboutPage(BaseForm parent) {
        super(ImageFactory.instance.readShorts(7), (byte) 0);
        this.parent = parent;
    }

    protected final void populateList(SearchableListView list) {
        // Row positions must stay in step with the inner switch of onCommand: 0 book, 1 author, 2
        // context, 3 mobinmobile, 4 samatoos.
        list.addItem(new ListViewItem(0, ImageFactory.instance.readShorts(110)));
        // Type 0 takes the first literal and any other type takes the second, the same test
        // showSection uses; both literals here equal the author titles there, just as the row at
        // position 2 equals the context titles.
        list.addItem(new ListViewItem(0,
                ImageFactory.type == 0
                        ? "\u062f\u0631\u0628\u0627\u0631\u0647 \u0645\u0624\u0644\u0641"
                        : "\u0646\u0628\u0630\u0629 \u0639\u0646 \u0627\u0644\u0645\u0624\u0644\u0641"));
        list.addItem(new ListViewItem(0,
                ImageFactory.type == 0
                        ? "\u0645\u0642\u062f\u0645\u0647 \u0645\u0624\u0644\u0641"
                        : "\u0645\u0642\u062f\u0645\u0629 \u0627\u0644\u0645\u0624\u0644\u0641"));
        list.addItem(new ListViewItem(0, ImageFactory.instance.readShorts(111)));
        list.addItem(new ListViewItem(0, ImageFactory.instance.readShorts(96)));
    }

    protected final void onInit() {
        addCommand(new SoftKeyCommand(0, ImageFactory.instance.readShorts(13)), 0);
        addCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(1)), 1);
        // The select key reuses command id 1, so it opens the selected section just like the
        // right command.
        setSelectCommand(new SoftKeyCommand(1, null));
    }

    public final void onCommand(SoftKeyCommand command) {
        switch (command.getId()) {
            case 0:
                viewer.setForm(parent);
                break;
            case 1:
                // The selected position picks the section key; an index outside 0 to 4 falls out
                // of this switch into default and does nothing.
                switch (view.selectedIndex) {
                    case 0:
                        showSection("book");
                        return;
                    case 1:
                        showSection("author");
                        return;
                    case 2:
                        showSection("context");
                        return;
                    case 3:
                        showSection("mobinmobile");
                        return;
                    case 4:
                        showSection("samatoos");
                        return;
                }
            default:
                break;
        }
    }

    private void showSection(String section) {
        // Starts empty, so an unknown key opens the reader with an empty title; the keys are
        // distinct, so at most one of the separate ifs below assigns.
        String text = "";
        if (ImageFactory.type == 0) {
            if ("book".equals(section)) {
                text = "\u062f\u0631\u0628\u0627\u0631\u0647 \u06a9\u062a\u0627\u0628";
            }
            if ("author".equals(section)) {
                text = "\u062f\u0631\u0628\u0627\u0631\u0647 \u0645\u0624\u0644\u0641";
            }
            if ("mobinmobile".equals(section)) {
                text = "\u062f\u0631\u0628\u0627\u0631\u0647 \u0646\u0627\u0634\u0631 \u0646\u0645\u0648\u0646\u0647";
            }
            if ("samatoos".equals(section)) {
                text = "\u062f\u0631\u0628\u0627\u0631\u0647 \u0633\u0627\u0632\u0646\u062f\u0647 \u0646\u0645\u0648\u0646\u0647";
            }
            if ("context".equals(section)) {
                text = "\u0645\u0642\u062f\u0645\u0647 \u0645\u0624\u0644\u0641";
            }
        } else {
            if ("book".equals(section)) {
                text = "\u0646\u0628\u0630\u0629 \u0639\u0646 \u0627\u0644\u06a9\u062a\u0627\u0628";
            }
            if ("author".equals(section)) {
                text = "\u0646\u0628\u0630\u0629 \u0639\u0646 \u0627\u0644\u0645\u0624\u0644\u0641";
            }
            if ("mobinmobile".equals(section)) {
                text = "\u0646\u0628\u0630\u0629 \u0639\u0646 \u0646\u0627\u0634\u0631 \u0646\u0645\u0648\u0646\u0647";
            }
            if ("samatoos".equals(section)) {
                text = "\u0634\u0631\u06a9\u062a \u0633\u0627\u0632\u0646\u062f\u0647 \u0646\u0645\u0648\u0646\u0647";
            }
            if ("context".equals(section)) {
                text = "\u0645\u0642\u062f\u0645\u0629 \u0627\u0644\u0645\u0624\u0644\u0641";
            }
        }

        // The title is encoded with PersianFont14 before it is handed to the reader.
        viewer.setForm(new BookReaderScreen(this, section,
                PersianFont14.getInstance().encodeString(text)));
    }
}
