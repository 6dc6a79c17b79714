package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.GameViewer;
import unnamed.ImageFactory;
import unnamed.Options;

/** Start at 240x320: first run in Arabic and Simple mode, a later run, pause and resume. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @Test
    public void a_firstRunChoosesLanguageAndModeThenLaterRunsGoHome() throws Exception {
        Device.start(240, 320);
        Device.await(LanguageScreen.class);
        Device.press(Device.DOWN, Device.FIRE);         // Arabic
        Device.await(GraphicsModeScreen.class);
        Device.press(Device.DOWN);                      // Simple
        // The splash runs on the thread that chose the mode; a key from another thread ends it.
        new Thread(() -> Device.press(Device.FIRE)).start();
        Device.await(SplashScreen.class);
        // Timed from when the splash is seen, not from the mode choice.
        long shown = System.currentTimeMillis();
        // Called straight on the viewer from the test thread while the splash holds the other
        // thread.
        GameViewer.viewer.keyPressed(Device.RIGHT);     // any key skips the two-second splash
        Device.await(MenuScreen.class);                 // first-run member request
        // Under 1500 ms, well short of the two-second splash, shows the key ended it.
        assertTrue("splash not skipped", System.currentTimeMillis() - shown < 1500);
        Device.press(Device.LEFT_SOFT);
        Device.await(HomeScreen.class);
        // 1 is the Simple mode chosen above; the wide test expects 0.
        assertEquals(1, ImageFactory.type);
        assertEquals(1, Options.getInstance().theme);

        List<String> second = Device.restart(240, 320);
        // One logged form only: a later run goes straight to Home.
        assertEquals(1, second.size());
        assertTrue(second.get(0), second.get(0).startsWith("form=app.HomeScreen type=1 theme=1 mode=1"));
    }

    @Test
    public void b_resumeKeepsTheScreenAndTheGcSchedulerRunsAgain() throws Exception {
        Device.start(240, 320);
        BaseForm home = Device.await(HomeScreen.class);
        GameViewer viewer = GameViewer.viewer;
        // A call takes the screen and the phone pauses the MIDlet, then resumes it.
        Display.getDisplay(Application.instance).setCurrent(new Form("call"));
        MIDletBridge.getMIDletAccess().pauseApp();
        Device.pause(500);
        // Pausing asks the GC scheduler to stop.
        assertTrue(Application.gc.stopRequested);
        MIDletBridge.getMIDletAccess().startApp();
        Device.pause(500);
        assertSame(viewer, GameViewer.viewer);
        assertSame(home, Device.form());
        // Both flags are checked after a key press, once the resumed app handles input again.
        Device.press(Device.DOWN);
        assertFalse(Application.paused);
        assertFalse(Application.gc.stopRequested);
    }
}
