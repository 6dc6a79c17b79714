package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

import unnamed.BasePage;
import unnamed.BookRecord;
import unnamed.DataStore;
import unnamed.SearchableListView;
import unnamed.Rect;
import unnamed.ResourcePanel;

/** Bookmarks two entries, lists them, opens one and unbookmarks it there, and keeps the other across a restart. */
public class BookmarkTest {
    /**
     * Six DOWN presses from the top of Home reach the Bookmarks row.
     */
    private static final int[] HOME_TO_BOOKMARKS = {Device.DOWN, Device.DOWN, Device.DOWN, Device.DOWN, Device.DOWN, Device.DOWN, Device.FIRE};
    /**
     * Options, three rows down, then select the bookmark command.
     */
    private static final int[] TOGGLE_BOOKMARK = {Device.RIGHT_SOFT, Device.DOWN, Device.DOWN, Device.DOWN, Device.RIGHT_SOFT};

    @Test
    public void bookmarksAreListedOpenedRemovedAndKept() throws Exception {
        Device.start(360, 640);
        Device.firstRunToHome(true, false);             // Arabic; wide, so no mode choice

        Device.press(HOME_TO_BOOKMARKS);                // no bookmark yet: an empty list
        assertEquals(0, rows(Device.await(BookListPage.class)));
        Device.press(Device.LEFT_SOFT);
        Device.await(HomeScreen.class);

        // Six UP presses lead back from the Bookmarks row to the top of Home.
        Device.press(Device.UP, Device.UP, Device.UP, Device.UP, Device.UP, Device.UP);
        Device.press(Device.FIRE, Device.FIRE, Device.FIRE, Device.FIRE);   // lesson 1 of section 1
        Device.await(LessonScreen.class);
        Device.press(TOGGLE_BOOKMARK);                  // entry 0
        // LEFT moves to the next entry of the lesson.
        Device.press(Device.LEFT);
        Device.press(TOGGLE_BOOKMARK);                  // entry 1
        // Four Backs go from the lesson through three list levels to Home.
        Device.press(Device.LEFT_SOFT, Device.LEFT_SOFT, Device.LEFT_SOFT, Device.LEFT_SOFT);
        Device.await(HomeScreen.class);

        Device.press(HOME_TO_BOOKMARKS);
        BookListPage list = Device.await(BookListPage.class);
        assertEquals(2, rows(list));
        Device.press(Device.FIRE);                      // open the first bookmark (entry 0)
        tapMarkButton(Device.await(LessonScreen.class));   // unbookmark it there with the mark button
        Device.press(Device.LEFT_SOFT);
        // Back returns to the same list instance, which no longer holds the removed row.
        assertEquals(list, Device.await(BookListPage.class));
        assertEquals(1, rows(list));
        Device.press(Device.FIRE);                      // the remaining row still opens its entry
        Device.await(LessonScreen.class);

        Vector kept = new DataStore().getBooks();       // read back from the record store
        assertEquals(1, kept.size());
        // The kept record is entry 1, the one that was not unbookmarked.
        assertEquals(1, ((BookRecord) kept.elementAt(0)).index);

        // LEFT only ends a splash still showing; then Home > Bookmarks > open the one row
        List<String> second = Device.restart(360, 640, Device.LEFT, Device.DOWN, Device.DOWN, Device.DOWN,
                Device.DOWN, Device.DOWN, Device.DOWN, Device.FIRE, Device.FIRE);
        // Index 0 is the settled start and each key adds one line, so index 8 follows the first
        // FIRE and index 9 the second.
        assertTrue(second.toString(), second.get(8).startsWith("form=app.BookListPage"));
        assertTrue(second.toString(), second.get(9).startsWith("form=app.LessonScreen"));
    }

    /** A tap (press and release) on the lesson's bookmark button, as GameViewer passes it on. */
    private static void tapMarkButton(LessonScreen lesson) throws Exception {
        Rect mark = ((ResourcePanel) Device.field(lesson, "markButton")).bounds;
        Rect content = lesson.view.bounds;
        // The button's bounds are relative to the view, so the view's origin is added. The tap
        // lands 10 px right of and 3 px below the button's top-left corner.
        int x = content.x + mark.x + 10, y = content.y + mark.y + 3;
        lesson.handlePointerPressed(x, y);
        lesson.handlePointerReleased(x, y);
    }

    private static int rows(BasePage page) throws Exception {
        return ((SearchableListView) Device.field(page, "view")).size();
    }
}
