package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sama.framework.app.Application;
import unnamed.DialogScreen;
import unnamed.Options;
import unnamed.SearchableListView;
import unnamed.SamaBoldFont;

/** Home row 8 (narrow): text size and interface language; the language test quits the app, so it runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
    /**
     * Static, so the first-run choices are made only by the first openRow in this class.
     */
    private static boolean started;

    @Test
    public void a_savedTextSizePicksTheFontOfALessonOpenedAfter() throws Exception {
        openRow(8);
        Device.await(SettingsScreen.class);
        // Options count from 0, so the third text size is 2, as asserted after Save.
        Device.press(Device.RIGHT);                       // text size: second -> third option
        Device.press(Device.RIGHT_SOFT);                  // Save
        Device.await(HomeScreen.class);
        assertEquals(2, Options.getInstance().getTextSize());
        openRow(0);                                       // tab 1 -> chapter -> section -> lesson
        // Three FIREs go from tab 1 down to a lesson.
        Device.press(Device.FIRE, Device.FIRE, Device.FIRE);
        LessonScreen lesson = Device.await(LessonScreen.class);
        Object text = ((Vector) Device.field(lesson.view, "items")).elementAt(1);
        assertTrue(Device.field(Device.field(text, "itemCursor"), "theme") instanceof SamaBoldFont);
    }

    @Test
    public void b_backWithoutSaveChangesNothing() throws Exception {
        openRow(8);
        Device.await(SettingsScreen.class);
        Device.press(Device.RIGHT, Device.DOWN, Device.RIGHT);   // text size and language changed
        Device.press(Device.LEFT_SOFT);                   // Back
        Device.await(HomeScreen.class);
        // Still 2 only because a_ saved it first; NAME_ASCENDING makes that order hold.
        assertEquals(2, Options.getInstance().getTextSize());
        assertEquals(0, Options.getInstance().languageIndex);
    }

    @Test
    public void c_savedLanguageIsTheOneTheNextStartUses() throws Exception {
        openRow(8);
        Device.await(SettingsScreen.class);
        Device.press(Device.DOWN, Device.RIGHT);          // Persian -> Arabic
        Device.press(Device.RIGHT_SOFT);                  // Save
        Device.await(DialogScreen.class);                 // "Please restart"
        Device.press(Device.RIGHT_SOFT);                  // OK quits
        // OK on the restart dialog ends the MIDlet, which clears Application.instance.
        assertNull(Application.instance);
        List<String> next = Device.restart(240, 320);
        // The first logged form after restart must be Home, with no language screen in between.
        assertTrue(next.toString(), next.get(0).startsWith("form=app.HomeScreen type=1"));
    }

    /** First run (Persian, simple mode), then from wherever the last test left the app to the Home row with that id. */
    private static void openRow(int id) throws Exception {
        Device.start(240, 320);
        if (!started) {
            started = true;
            Device.firstRunToHome(false, true);
        }
        for (int i = 0; i < 10 && !(Device.form() instanceof HomeScreen); i++) {
            // Unlike SearchTest, no FIRE for dialogs: up to 10 LEFT_SOFT presses.
            Device.press(Device.LEFT_SOFT);
        }
        SearchableListView rows = (SearchableListView) Device.field(Device.await(HomeScreen.class), "view");
        for (int i = 0; i < 12 && rows.getCurrentItem().itemId != id; i++) {
            Device.press(rows.getCurrentItem().itemId > id ? Device.UP : Device.DOWN);
        }
        Device.press(Device.FIRE);
    }

}
