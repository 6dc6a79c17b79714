package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;


import org.junit.Test;

import sama.framework.app.RecordStoreUtil;
import unnamed.ImagePanel;
import unnamed.ListScroller;

/** Goes Home -> three levels -> lesson, reads entry by entry across lessons, then Back up to Home. */
public class LessonTest {
    @Test
    public void readsEntryByEntryAcrossLessonsAndBacksUpToHome() throws Exception {
        Device.start(240, 320);
        Device.firstRunToHome(false, false);            // mode 1 graphical: separator row on Home

        Device.press(Device.FIRE, Device.FIRE, Device.FIRE, Device.FIRE);   // section 1, chapter 1, section 1, lesson 1
        LessonScreen first = Device.await(LessonScreen.class);
        assertEquals("1 1 1 1 0", where(first));

        Device.press(Device.RIGHT);                     // "previous" at the very first entry: no previous lesson
        // The same screen object is still current, so the key opened no new form.
        assertSame(first, Device.form());
        assertEquals("1 1 1 1 0", where(first));

        Device.press(Device.LEFT);                      // next entry
        assertEquals("1 1 1 1 1", where(first));
        Device.press(Device.RIGHT_SOFT, Device.RIGHT_SOFT);   // Options > Next Content
        assertEquals("1 1 1 1 2", where(first));
        Device.press(Device.LEFT);                      // past the last entry: into lesson 2
        // The screen is awaited rather than reused, so the check holds whether or not the next
        // lesson gets a new screen.
        assertEquals("1 1 1 2 0", where(Device.await(LessonScreen.class)));
        Device.press(Device.RIGHT_SOFT, Device.DOWN, Device.RIGHT_SOFT);   // Options > Prev Content: back to lesson 1's end
        assertEquals("1 1 1 1 2", where(Device.await(LessonScreen.class)));

        Device.press(Device.LEFT_SOFT);                 // Back
        Device.await(LevelListScreen.class);
        Device.press(Device.LEFT_SOFT, Device.LEFT_SOFT, Device.LEFT_SOFT);
        Device.await(HomeScreen.class);
    }

    @Test
    public void tapNearTheEndOfALessonStopsAtItsLastPane() throws Exception {
        Device.start(240, 320);
        // Only the first test in this JVM goes through the first run; a later test finds the app
        // already past it.
        if (Device.form() instanceof LanguageScreen) {
            Device.firstRunToHome(false, false);
        }
        Device.await(HomeScreen.class);
        Device.press(Device.FIRE, Device.FIRE, Device.FIRE, Device.FIRE);
        ListScroller view = Device.await(LessonScreen.class).view;
        // A tap on the lower half pages forward by the list height less 20 per mode; the down key
        // scrolls 20 at a time until such a page reaches past the end of the content.
        int page = view.bounds.height - 20 * RecordStoreUtil.mode;
        // The loop stops once one page from the scroll position reaches the end of the content, or
        // after 100 presses.
        for (int i = 0; i < 100 && scrolled(view) + page < view.totalHeight(); i++) {
            Device.press(Device.DOWN);
        }
        // The tap is 5 px above the view's bottom, well inside its lower half.
        int x = view.bounds.x + view.bounds.width / 2, y = view.bounds.y + view.bounds.height - 5;
        Device.tap(x, y);
        Device.pause(200);
        int items = ((Vector) Device.field(view, "items")).size();
        // After the tap, the first visible pane must still be one that exists.
        assertTrue("first visible pane " + Device.field(view, "firstVisible") + " of " + items,
                (Integer) Device.field(view, "firstVisible") < items);

        Device.press(Device.LEFT_SOFT);                 // Back
        Device.await(LevelListScreen.class);
        Device.press(Device.LEFT_SOFT, Device.LEFT_SOFT, Device.LEFT_SOFT);
        Device.await(HomeScreen.class);
    }

    /** "tab chapter section lesson entry" of the lesson screen. */
    private static String where(LessonScreen s) throws Exception {
        return Device.field(s, "chapter") + " " + Device.field(s, "section") + " " + Device.field(s, "book") + " " + Device.field(s, "volume") + " "
                + Device.field(s, "index");
    }

    /** Pixels the view has scrolled: the panes before the first visible one plus its offset. */
    private static int scrolled(ListScroller view) throws Exception {
        Vector items = (Vector) Device.field(view, "items");
        int first = (Integer) Device.field(view, "firstVisible"), n = (Integer) Device.field(view, "offset");
        for (int i = 0; i < first && i < items.size(); i++) {
            // Each pane is taken as an ImagePanel to read its height.
            n += ((ImagePanel) items.elementAt(i)).getHeight();
        }
        return n;
    }
}
