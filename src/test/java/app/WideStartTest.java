package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sama.framework.app.Application;
import sama.framework.app.RecordStoreUtil;
import unnamed.DialogScreen;
import unnamed.ImageFactory;
import unnamed.Options;
import unnamed.SearchableListView;

/** Start at 360x640: a wide screen skips the mode choice and runs graphical, theme 2, mode 2. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the first run, the dialog from Home, then Exit
public class WideStartTest {
    @Test
    public void firstRunInPersianGoesGraphicalThenLaterRunsGoHome() throws Exception {
        // At 360x640 no GraphicsModeScreen follows the language choice.
        Device.start(360, 640);
        Device.await(LanguageScreen.class);
        Device.press(Device.FIRE);                      // Persian
        Device.await(MenuScreen.class);
        Device.press(Device.LEFT_SOFT);
        Device.await(HomeScreen.class);
        // 0 here, where the 240x320 Simple run gives 1.
        assertEquals(0, ImageFactory.type);
        assertEquals(2, Options.getInstance().theme);
        assertEquals(2, RecordStoreUtil.mode);
        assertNotNull(Application.skin);                 // the graphical skin

        // A later run builds the skin, then shows the splash; a key skips what is left of it.
        List<String> second = Device.restart(360, 640, Device.RIGHT);
        // Two logged forms: the splash, then Home.
        assertEquals(2, second.size());
        assertTrue(second.toString(), second.get(1).startsWith("form=app.HomeScreen type=0 theme=2 mode=2"));
    }

    @Test
    public void messageDialogHoldsEveryLineOfAShortMessage() throws Exception {
        SearchableListView rows = (SearchableListView) Device.field(home(), "view");
        for (int i = 0; i < 12 && rows.getCurrentItem().itemId != 7; i++) {
            Device.press(rows.getCurrentItem().itemId > 7 ? Device.UP : Device.DOWN);
        }
        Device.press(Device.FIRE);                      // Search
        Device.await(SearchScreen.class);
        // One press, then a pause, so the next three presses of the same key make a second letter.
        Device.press('7');
        Device.pause(1000);
        Device.press('7', '7', '7');                    // نو: too short
        Device.pause(1000);
        Device.press(Device.RIGHT_SOFT);
        DialogScreen dialog = Device.await(DialogScreen.class);
        // "متن وارد شده بسیار کوتاه است.": 29 letters, two lines of the wide font
        assertTrue((Integer) Device.field(dialog, "barHeight") >= 2 * ImageFactory.getWide().height);
        Device.press(Device.FIRE);
        Device.await(SearchScreen.class);
        Device.press(Device.LEFT_SOFT);
        Device.await(HomeScreen.class);
    }

    /** Runs last: Yes quits. */
    @Test
    public void wideExitDialogYesAnswersATapInItsTouchMargin() throws Exception {
        // Runs last only because its name sorts after the other two under NAME_ASCENDING.
        home();
        Device.press(Device.LEFT_SOFT);                 // Exit
        DialogScreen dialog = Device.await(DialogScreen.class);
        // Yes in mode 2: 50 px from the bar buffer's right edge, 40 px above its bottom; 10 px left
        // of it, in its 20 px margin
        Device.tapBesideDialogButton(dialog, false, 40, -10);
        Device.pause(1000);
        assertNull("the MIDlet still runs", Application.instance);
    }

    /** Home, from a first run or from wherever an earlier case left the app. */
    private static HomeScreen home() {
        Device.start(360, 640);
        // Waits up to 200 x 50 ms = 10 s for either screen.
        for (int i = 0; i < 200 && !(Device.form() instanceof LanguageScreen || Device.form() instanceof HomeScreen); i++) {
            Device.pause(50);
        }
        // Only a run with no saved choices stops at LanguageScreen.
        if (Device.form() instanceof LanguageScreen) {
            Device.firstRunToHome(false, false);
        }
        return Device.await(HomeScreen.class);
    }
}
