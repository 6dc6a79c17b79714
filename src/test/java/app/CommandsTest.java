package app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sama.framework.app.Application;
import unnamed.DialogScreen;

/** Soft keys, the Options menu and the Exit dialog by keypad, a dialog button by tap, at 240x320 in Persian, Graphical mode. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommandsTest {
    /**
     * The app starts once per JVM, so a test that runs after another finds Home already current
     * and skips the first run.
     */
    private static void home() {
        Device.start(240, 320);
        if (Device.form() instanceof HomeScreen) {
            return;
        }
        Device.firstRunToHome(false, false);            // Persian, Graphical
    }

    /** Runs first, from the first run: the member request's thanks dialog has one centre button. */
    @Test
    public void a0_thanksDialogButtonAnswersATapInItsTouchMargin() throws Exception {
        // The a0 name sorts first under NAME_ASCENDING, so this test still sees the first run's
        // language screen.
        Device.start(240, 320);
        Device.await(LanguageScreen.class);
        Device.press(Device.FIRE);                      // Persian
        Device.await(GraphicsModeScreen.class);
        Device.press(Device.FIRE);                      // Graphical
        Device.await(MenuScreen.class);
        Device.press(Device.RIGHT_SOFT);                // Member
        DialogScreen dialog = Device.await(DialogScreen.class);
        // The OK button: centred in the bar buffer, 25 px above its bottom; 8 px right of it, in its 10 px margin
        Device.tapBesideDialogButton(dialog, true, 25, 8);
        Device.await(HomeScreen.class);
    }

    @Test
    public void a_optionsMenuOpensAndRunsACommand() {
        home();
        Device.press(Device.FIRE, Device.FIRE, Device.FIRE, Device.FIRE);   // first section down to a lesson
        Device.await(LessonScreen.class);
        // Right soft key opens Options (Next, Prev, Send SMS, Bookmark); the third row in Persian
        // opens the entry's detail page.
        Device.press(Device.RIGHT_SOFT, Device.DOWN, Device.DOWN, Device.FIRE);
        Device.await(BookDetailPage.class);
        // Five Backs go from the detail page through the lesson and three list levels.
        for (int i = 0; i < 5; i++) {
            Device.press(Device.LEFT_SOFT);             // Back, up to Home
        }
        Device.await(HomeScreen.class);
    }

    @Test
    public void b_exitAsksAndOnlyYesQuits() {
        home();
        // On Home the left soft key is Exit.
        Device.press(Device.LEFT_SOFT);                 // Exit
        Device.await(DialogScreen.class);
        Device.press(Device.LEFT_SOFT);                 // No
        Device.await(HomeScreen.class);
        assertNotNull(Application.instance);

        Device.press(Device.LEFT_SOFT);                 // Exit
        Device.await(DialogScreen.class);
        Device.press(Device.RIGHT_SOFT);                // Yes
        // Quitting gets a second before the check that the instance is cleared.
        Device.pause(1000);
        // This test sorts last and quits the app, so any test sorted after it would find no
        // running MIDlet.
        assertNull("the MIDlet still runs", Application.instance);
    }
}
