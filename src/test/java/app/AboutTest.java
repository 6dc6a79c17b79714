/*
 * Drives the emulated device from first run to the home list and steps down to the row whose
 * itemId is 9. It opens that row, then opens the first and second entries of the page that
 * appears. Each entry's reader must start with a given sentence, and the left soft key must lead
 * back to the page.
 */
package app;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import unnamed.BaseTextRenderer;
import unnamed.BookReaderScreen;
import unnamed.SearchableListView;

/** Home row 9: About sections, each read from its resource under its title; Back returns to the list. */
public class AboutTest {
    @Test
    public void twoSectionsShowTheirTextsAndBackReturnsToTheList() throws Exception {
        Device.start(240, 320);
        SearchableListView rows = (SearchableListView) Device.field(Device.firstRunToHome(false, true), "view");
        // Stops after 12 presses even if row 9 was not reached; FIRE then opens whatever row is
        // selected.
        for (int i = 0; i < 12 && rows.getCurrentItem().itemId != 9; i++) {
            Device.press(Device.DOWN);
        }
        Device.press(Device.FIRE);
        Device.await(AboutPage.class);

        Device.press(Device.FIRE);                        // about the book
        assertTextStarts("\u0627\u06cc\u0646 \u0645\u062a\u0646 \u0646\u0645\u0648\u0646\u0647 \u062f\u0631\u0628\u0627\u0631\u0647 \u06a9\u062a\u0627\u0628 \u0627\u0633\u062a.");
        Device.press(Device.LEFT_SOFT);
        Device.await(AboutPage.class);
        Device.press(Device.DOWN, Device.FIRE);           // about the author
        assertTextStarts("\u0627\u06cc\u0646 \u0645\u062a\u0646 \u0646\u0645\u0648\u0646\u0647 \u062f\u0631\u0628\u0627\u0631\u0647 \u0645\u0624\u0644\u0641 \u0627\u0633\u062a.");
        Device.press(Device.LEFT_SOFT);
        Device.await(AboutPage.class);
    }

    /** The reader's text view holds the glyphs of the section's text, which begins with this sentence. */
    private static void assertTextStarts(String sentence) throws Exception {
        BookReaderScreen reader = Device.await(BookReaderScreen.class);
        // Element 0 is the ImageListView that onViewReady adds; its cursor's reader holds the
        // encoded glyphs.
        Object cursor = Device.field(((Vector) Device.field(reader.view, "items")).elementAt(0), "itemCursor");
        short[] shown = (short[]) Device.field(Device.field(cursor, "reader"), "data");
        // Encodes with the view's own renderer, so the test holds for any stored text size.
        short[] expected = ((BaseTextRenderer) Device.field(cursor, "theme")).encodeBufferWithFlag(new StringBuffer(sentence), true);
        // Compares only a prefix as long as the expected glyphs; shorter shown text fails on
        // length.
        assertArrayEquals(expected, Arrays.copyOf(shown, Math.min(shown.length, expected.length)));
    }

}
