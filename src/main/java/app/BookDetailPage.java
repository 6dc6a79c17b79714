/*
 * Lists three fixed rows for one book entry and, on selection, builds a message from that entry
 * for a separate message form. Each row is a hand-built short array given to ListViewItem instead
 * of a string, with ids 0, 1 and 2 equal to their list positions. onCommand maps the selected
 * position to the entry's translation, its text, or its text and translation split by a dashed
 * line. It then prefixes a fixed heading, appends a fixed trailer, hands the result to
 * GhorarApp.showOtherForm and returns the viewer to the parent.
 */
package app;

import sama.framework.app.BaseForm;

import unnamed.BasePage;
import unnamed.BookEntry;
import unnamed.SoftKeyCommand;
import unnamed.ImageFactory;
import unnamed.ListViewItem;
import unnamed.SearchableListView;

public final class BookDetailPage extends BasePage {

    private final BaseForm parent;
    /**
     * Entry whose text and translation fill the message; set once by the constructor.
     */
    private final BookEntry selectedBook;

    public BookDetailPage(BaseForm parent, BookEntry selectedBook) {
        super(ImageFactory.instance.readShorts(27), (byte) 0);
        this.parent = parent;
        this.selectedBook = selectedBook;
    }

    protected final void populateList(SearchableListView list) {
        short[] row1 = new short[17];
        row1[0] = 17;
        row1[1] = -2;
        row1[2] = 169;
        row1[3] = 131;
        row1[4] = 123;
        row1[5] = 168;
        row1[6] = 77;
        row1[7] = -2;
        row1[8] = 71;
        row1[9] = 156;
        row1[10] = 68;
        row1[11] = -2;
        row1[12] = 91;
        row1[13] = 168;
        row1[14] = 131;
        row1[15] = 123;
        row1[16] = 54;
        list.addItem(new ListViewItem(0, row1));

        short[] row2 = new short[16];
        row2[0] = 17;
        row2[1] = -2;
        row2[2] = 169;
        row2[3] = 131;
        row2[4] = 123;
        row2[5] = 168;
        row2[6] = 77;
        row2[7] = -2;
        row2[8] = 71;
        row2[9] = 156;
        row2[10] = 68;
        row2[11] = -2;
        row2[12] = 99;
        row2[13] = 130;
        row2[14] = 165;
        row2[15] = 54;
        list.addItem(new ListViewItem(1, row2));

        // The third row repeats all 17 values of the first row, then -2 and 65, then the last five
        // values of the second row.
        short[] row3 = new short[24];
        row3[0] = 17;
        row3[1] = -2;
        row3[2] = 169;
        row3[3] = 131;
        row3[4] = 123;
        row3[5] = 168;
        row3[6] = 77;
        row3[7] = -2;
        row3[8] = 71;
        row3[9] = 156;
        row3[10] = 68;
        row3[11] = -2;
        row3[12] = 91;
        row3[13] = 168;
        row3[14] = 131;
        row3[15] = 123;
        row3[16] = 54;
        row3[17] = -2;
        row3[18] = 65;
        row3[19] = -2;
        row3[20] = 99;
        row3[21] = 130;
        row3[22] = 165;
        row3[23] = 54;
        list.addItem(new ListViewItem(2, row3));
    }

    protected final void onInit() {
        addCommand(new SoftKeyCommand(0, ImageFactory.instance.readShorts(13)), 0);
        addCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(1)), 1);
        // The select key shares id 1 with the right command, so either one builds the message.
        setSelectCommand(new SoftKeyCommand(1, null));
    }

    public final void onCommand(SoftKeyCommand command) {
        switch (command.getId()) {
            case 0:
                viewer.setForm(parent);
                break;
            case 1: {
                String message = "\u062d\u0636\u0631\u062a \u0639\u0644\u064a \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0644\u0627\u0645:\n";
                // There is no default branch: a position outside 0 to 2 leaves only the heading in
                // the message.
                switch (view.selectedIndex) {
                    case 0:
                        message = new StringBuffer().append(message).append(selectedBook.translation).toString();
                        break;
                    case 1:
                        message = new StringBuffer().append(message).append(selectedBook.text).toString();
                        break;
                    case 2:
                        message = new StringBuffer()
                                .append(message)
                                .append(selectedBook.text)
                                .append("\n----------\n")
                                .append(selectedBook.translation)
                                .toString();
                        break;
                }
                String text = new StringBuffer()
                        .append(message)
                        .append("\n\u00ab\u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0645\u0648\u0628\u0627\u064a\u0644 \u063a\u0631\u0631 \u0627\u0644\u062d\u0643\u0645\u00bb\nwww.publisher.example")
                        .toString();
                // After handing over the text, this page sets the viewer back to its parent
                // whichever row was chosen.
                GhorarApp.showOtherForm(new MessageForm(text));
                viewer.setForm(parent);
                break;
            }
            default:
                break;
        }
    }
}
