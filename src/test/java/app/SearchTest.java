/*
 * Drives the search screen behind Home row 7. Each test goes back to Home, picks that row, types a
 * phrase as multi-tap key groups and presses the right soft key, then checks which list, lesson or
 * dialog appears. Device.start launches the app only once per JVM, so a static flag runs the
 * first-run setup only for whichever test opens the search first. Every later test starts from the
 * form the previous one left. Results are read by reflection on screen fields, and awaitOther
 * waits for one result screen to replace another of the same class.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import unnamed.SoftKeyCommand;
import unnamed.TextEditorForm;
import unnamed.DialogScreen;
import unnamed.ImageFactory;
import unnamed.SearchableListView;
import unnamed.Rect;
import unnamed.Segment;

/** Home row 7: search the index titles and the lesson text, phrases typed on the multi-tap keypad. */
public class SearchTest {
    /**
     * Set on the first openSearch call; without it a later test would wait for the language
     * screen, which no longer shows once the first run is done.
     */
    private static boolean started;

    @Test
    public void indexSearchFindsTwoTitlesInTurnThenEnds() throws Exception {
        openSearch();
        type("7", "777", "555");                          // نور
        Device.press(Device.RIGHT_SOFT);                  // Search (index titles)
        LevelListScreen first = Device.await(LevelListScreen.class);
        assertEquals(1, Device.field(first, "groupId"));         // tab 1 ch1 s1, lesson 1
        assertTrue(selectedTitle(first).contains("\u0646\u0648\u0631"));
        Device.press(Device.RIGHT_SOFT);                  // next result
        // The second result is again a LevelListScreen, so a plain await would return the first
        // screen at once; awaitOther waits for the current form to change.
        LevelListScreen second = awaitOther(first, LevelListScreen.class);
        assertEquals(3, Device.field(second, "groupId"));        // tab 3 ch1 s1, lesson 2
        assertTrue(selectedTitle(second).contains("\u0646\u0648\u0631"));
        Device.press(Device.RIGHT_SOFT);
        Device.await(DialogScreen.class);                 // the search ended
    }

    @Test
    public void textSearchFindsTwoEntriesInTurnWithTheWordHighlighted() throws Exception {
        openSearch();
        type("5", "3", "7", "44");                        // دانش
        Device.press(Device.DOWN, Device.RIGHT);          // search in: Persian text
        Device.press(Device.RIGHT_SOFT);
        LessonScreen first = Device.await(LessonScreen.class);
        assertEquals("1 1 1 1 1", place(first));         // tab 1, 1_1_1 lesson 1, entry 1
        Vector views = (Vector) Device.field(first.view, "items");
        // Element 3 of the lesson's panes holds the translation; a Segment whose firstIndex is
        // zero or more counts as a placed highlight.
        Vector marks = (Vector) Device.field(views.elementAt(3), "pendingSelections");   // the translation's
        assertTrue(((Segment) marks.elementAt(1)).firstIndex >= 0);             // match is marked
        Device.press(Device.RIGHT_SOFT);                  // next result
        LessonScreen second = awaitOther(first, LessonScreen.class);
        assertEquals("4 1 1 2 0", place(second));        // tab 4, 1_1 lesson 2, entry 0
        Device.press(Device.RIGHT_SOFT);
        Device.await(DialogScreen.class);
    }

    @Test
    public void keypadKafFindsTextWrittenWithPersianKeheh() throws Exception {
        openSearch();
        type("888", "888888", "0", "3", "5555");         // "كم از" with the keypad's Arabic kaf
        Device.press(Device.DOWN, Device.RIGHT);          // Persian text: "... یکم از ..."
        Device.press(Device.RIGHT_SOFT);
        LessonScreen found = Device.await(LessonScreen.class);
        assertEquals("1 1 1 1 0", place(found));
    }

    @Test
    public void twoLetterPhraseGivesTheMessageAndNoSearch() throws Exception {
        openSearch();
        type("7", "777");                                 // نو
        Device.press(Device.RIGHT_SOFT);
        DialogScreen dialog = Device.await(DialogScreen.class);
        // The panel keeps the message as glyph codes, so the expected text is encoded with the
        // same small font before the arrays are compared.
        assertArrayEquals(ImageFactory.getSmall().encodeString(
                "\u0645\u062a\u0646 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u0633\u06cc\u0627\u0631 \u06a9\u0648\u062a\u0627\u0647 \u0627\u0633\u062a."),
                (short[]) Device.field(Device.field(dialog, "panel"), "messageChars"));
        Device.press(Device.FIRE);
        SearchScreen search = Device.await(SearchScreen.class);
        Vector left = (Vector) Device.field(Device.field(search, "actionBar"), "leftCommands");
        // Id 0 on the first left command means the screen is back to its own Back and not left
        // with the search's Cancel.
        assertEquals(0, ((SoftKeyCommand) left.elementAt(0)).getId());   // Back, not the search's Cancel
    }

    @Test
    public void cancelWhileAnIndexSearchHoldsTheScreenRestoresItsCommands() throws Exception {
        openSearch();
        type("2", "6666", "44");                          // بخش: a tab title, nothing is opened
        Device.press(Device.RIGHT_SOFT);
        // The one-second pause lets the index search start, so the following left soft key reaches
        // its Cancel rather than the screen's Back.
        Device.pause(1000);
        Device.press(Device.LEFT_SOFT);                   // Cancel
        Device.await(SearchScreen.class);
        Device.press(Device.LEFT_SOFT);                   // Back again
        Device.await(HomeScreen.class);
    }

    @Test
    public void aTapOnTheQueryOpensItsEditorAgainAfterASearchEnds() throws Exception {
        openSearch();
        type("5", "5", "5");                              // ددد: no title has it
        Device.press(Device.RIGHT_SOFT);
        Device.await(DialogScreen.class);                 // the search ended
        Device.press(Device.FIRE);
        SearchScreen search = Device.await(SearchScreen.class);
        Rect list = (Rect) Device.field(Device.field(search, "activeView"), "bounds");
        // Calls the screen's release handler directly at 10 px inside the top-left of the active
        // view, where the query field is drawn.
        search.handlePointerReleased(list.x + 10, list.y + 10);   // tap the query field
        TextEditorForm editor = Device.await(TextEditorForm.class);
        // A BACK command is passed with a null displayable; the test only needs the editor to hand
        // control back to the search screen.
        editor.commandAction(new Command("Return", Command.BACK, 1), null);
        Device.await(SearchScreen.class);
    }

    /** From wherever the last test left the app (first run: Persian, simple mode) to Home row 7. */
    private static void openSearch() throws Exception {
        Device.start(240, 320);
        if (!started) {
            started = true;
            Device.firstRunToHome(false, true);
        }
        // A dialog is dismissed with FIRE, any other screen with Back; the cap of 10 presses
        // leaves a stuck app to fail in the await below.
        for (int i = 0; i < 10 && !(Device.form() instanceof HomeScreen); i++) {
            Device.press(Device.form() instanceof DialogScreen ? Device.FIRE : Device.LEFT_SOFT);
        }
        HomeScreen home = Device.await(HomeScreen.class);
        SearchableListView rows = (SearchableListView) Device.field(home, "view");
        // Moves up when the current row id is above 7, otherwise down, so ids are taken to grow
        // down the list; at most 12 steps.
        for (int i = 0; i < 12 && rows.getCurrentItem().itemId != 7; i++) {
            Device.press(rows.getCurrentItem().itemId > 7 ? Device.UP : Device.DOWN);
        }
        Device.press(Device.FIRE);
        Device.await(SearchScreen.class);
    }

    /** Multi-tap: each group is one key pressed that many times, then the pause that commits it. */
    private static void type(String... groups) {
        for (String group : groups) {
            for (char key : group.toCharArray()) {
                // The char widens to int, so the digit's character code is sent as the key code,
                // for example '7' as 55.
                Device.press(key);
            }
            // The pause commits the letter, so the groups "5", "5", "5" give three letters and not
            // one key pressed three times.
            Device.pause(1000);
        }
    }

    private static <T> T awaitOther(Object previous, Class<T> type) {
        // Polls up to 100 times 50 ms, five seconds, for the current form to change; assertNotSame
        // then fails if it is still the previous one.
        for (int i = 0; i < 100 && Device.form() == previous; i++) {
            Device.pause(50);
        }
        assertNotSame(previous, Device.form());
        return Device.await(type);
    }

    private static String selectedTitle(LevelListScreen screen) throws Exception {
        return ((SearchableListView) Device.field(screen, "view")).getCurrentItem().text;
    }

    /**
     * Joins the fields in the same order as the expected strings, so "4 1 1 2 0" reads chapter 4,
     * section 1, book 1, volume 2, index 0.
     */
    private static String place(LessonScreen lesson) throws Exception {
        return Device.field(lesson, "chapter") + " " + Device.field(lesson, "section") + " " + Device.field(lesson, "book") + " "
                + Device.field(lesson, "volume") + " " + Device.field(lesson, "index");
    }

}
