/*
 * Lists every book record from DataStore and opens a LessonScreen at the chosen one. populateList
 * rebuilds items as BookEntry copies in the same order as the rows, so view.selectedIndex indexes
 * items directly when command 1 fires. markRefresh and onShow together force that rebuild on the
 * next show.
 */
package app;

import java.util.Vector;

import sama.framework.app.BaseForm;

import unnamed.BasePage;
import unnamed.BookEntry;
import unnamed.BookRecord;
import unnamed.SoftKeyCommand;
import unnamed.DataStore;
import unnamed.ImageFactory;
import unnamed.ListViewItem;
import unnamed.SearchableListView;

public final class BookListPage extends BasePage {

    private final BaseForm parent;
    /**
     * Parallel to the list rows: element i backs row i, and the whole vector is replaced on every
     * populateList call.
     */
    private Vector items;
    private boolean refreshPending = false;

    public BookListPage(BaseForm parent) {
        super(ImageFactory.instance.readShorts(22), (byte) 0);
        this.parent = parent;
    }

    protected final void populateList(SearchableListView list) {
        items = new Vector();
        Vector books = DataStore.getInstance().getBooks();
        int count = books.size();

        for (int i = 0; i < count; i++) {
            BookRecord record = (BookRecord) books.elementAt(i);
            items.addElement(new BookEntry(record.chapter, record.section, record.book,
                    record.volume, record.index, record.text, record.translation));
            // The row id i equals the element's index in items; the label is a dash and a space
            // before the record's translation.
            list.addItem(new ListViewItem(i,
                    new StringBuffer().append("- ").append(record.translation).toString()));
        }
    }

    protected final void onInit() {
        // Existing commands are removed before the two are added, and no select command is set on
        // this page.
        clearCommands();
        addCommand(new SoftKeyCommand(0, ImageFactory.instance.readShorts(13)), 0);
        addCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(1)), 1);
    }

    public final void onCommand(SoftKeyCommand command) {
        switch (command.getId()) {
            case 0:
                viewer.setForm(parent);
                break;
            case 1:
                viewer.setForm(new LessonScreen(this,
                        ImageFactory.instance.readShorts(22), -1, -1, -1, -1, true,
                        items, view.selectedIndex, false));
                break;
            default:
                break;
        }
    }

    /**
     * Defers the reload until onShow runs, so several marks cause only one rebuild.
     */
    public final void markRefresh() {
        refreshPending = true;
    }

    public final void onShow() {
        if (refreshPending) {
            // Clearing initialized makes the base onShow call populateList again with current data.
            initialized = false;
        }
        super.onShow();
        if (refreshPending) {
            // Cleared only after super.onShow, so the repopulation triggered above has already
            // run.
            refreshPending = false;
            // The list is redrawn only when memory is not low; the flag is cleared either way.
            if (!lowMemory) {
                view.paint();
            }
        }
    }
}
