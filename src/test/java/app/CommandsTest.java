package app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sama.framework.app.Application;
import unnamed.DialogScreen;

/** Soft keys, the Options menu and the Exit dialog by keypad, a dialog button by tap, at 240x320 in Persian, Graphical mode. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommandsTest {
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
        Device.start(240, 320);
        Device.await(LanguageScreen.class);
        Device.press(Device.FIRE);                      // Persian
        Device.await(GraphicsModeScreen.class);
        Device.press(Device.FIRE);                      // Graphical
        Device.await(MenuScreen.class);
        Device.press(Device.RIGHT_SOFT);                // Member
        DialogScreen dialog = Device.await(DialogScreen.class);
        int bufferWidth = ((Image) Device.field(dialog, "barBuffer")).getWidth();
        int barHalfWidth = ((Image) Device.field(dialog, "barImage")).getWidth() / 2;
        Image button = (Image) Device.field(dialog, "buttonImage");
        int barHeight = (Integer) Device.field(dialog, "barHeight");
        // The OK button as drawn: top-centred in the middle of the bar buffer, 25 px above its bottom.
        int centre = ((Integer) Device.field(dialog, "screenWidth") - (bufferWidth + barHalfWidth)) / 2 + barHalfWidth + bufferWidth / 2;
        int top = ((Integer) Device.field(dialog, "screenHeight") - barHeight) / 3 + barHeight - 25;
        Device.tap(centre + button.getWidth() / 2 + 8, top + button.getHeight() / 2);   // 8 px right of it, in its 10 px margin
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
        for (int i = 0; i < 5; i++) {
            Device.press(Device.LEFT_SOFT);             // Back, up to Home
        }
        Device.await(HomeScreen.class);
    }

    @Test
    public void b_exitAsksAndOnlyYesQuits() {
        home();
        Device.press(Device.LEFT_SOFT);                 // Exit
        Device.await(DialogScreen.class);
        Device.press(Device.LEFT_SOFT);                 // No
        Device.await(HomeScreen.class);
        assertNotNull(Application.instance);

        Device.press(Device.LEFT_SOFT);                 // Exit
        Device.await(DialogScreen.class);
        Device.press(Device.RIGHT_SOFT);                // Yes
        Device.pause(1000);
        assertNull("the MIDlet still runs", Application.instance);
    }
}
