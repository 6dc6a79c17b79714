package app;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.GameViewer;
import unnamed.DialogScreen;
import unnamed.ImageFactory;
import unnamed.Options;

/**
 * Test helper: starts the real MIDlet on MicroEmulator's headless device in this JVM and presses
 * keys on it. Record stores are files under a fresh user.home, so {@link #restart} can start the
 * app again in a child JVM on the same stores, as a second launch of the phone app would.
 */
public final class Device {
    /**
     * These are the key codes the viewer receives for the soft keys, fire and the arrows.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    private static File home;

    private Device() {
    }

    /** Starts the app once per JVM (Surefire forks one JVM per test class). */
    public static synchronized void start(int width, int height) {
        // Later calls ignore width and height, so the first call's screen size holds for the whole
        // JVM.
        if (home != null) {
            return;
        }
        try {
            // A fresh directory per JVM makes each test class begin at the first-run language
            // screen.
            home = Files.createTempDirectory("rms").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        launch(home, width, height);
    }

    private static void launch(File userHome, int width, int height) {
        // This must be set before the emulator starts, since the file record stores live under
        // user.home.
        System.setProperty("user.home", userHome.getPath());
        System.setProperty("java.awt.headless", "true");
        // File record stores are what let restart reuse them; the last argument is the MIDlet
        // class.
        final String[] args = {"--usesystemclassloader", "--rms", "file", "--resizableDevice", "" + width, "" + height, "app.GhorarApp"};
        Thread host = new Thread(() -> Headless.main(args));
        // The wait is at most 20 s; if the start takes longer, the test goes on anyway.
        host.start();
        try {
            host.join(20000);                           // startApp has returned: keys may follow
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Reads a field of the app's object, declared in its class or a superclass. */
    public static Object field(Object o, String name) throws Exception {
        // The first match found walking up wins, so a subclass field hides a same-named field
        // above it.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static BaseForm form() {
        return GameViewer.getCurrentForm();
    }

    /** Waits up to ten seconds for the current form to be of the given class. */
    public static <T> T await(Class<T> type) {
        // 200 polls of 50 ms make up the ten seconds.
        for (int i = 0; i < 200; i++) {
            BaseForm f = form();
            if (type.isInstance(f)) {
                // The extra pause lets the new form finish showing before keys arrive.
                pause(50);
                return type.cast(f);
            }
            pause(50);
        }
        // fail throws, so the return below is never reached.
        fail("expected " + type.getName() + " but the form is " + (form() == null ? null : form().getClass().getName()));
        return null;
    }

    /**
     * First run from the language screen to Home: the language, on a narrow screen the graphics
     * mode, then Cancel on the member request.
     */
    public static HomeScreen firstRunToHome(boolean arabic, boolean simple) {
        await(LanguageScreen.class);
        press(arabic ? new int[] {DOWN, FIRE} : new int[] {FIRE});
        // Only screens 300 px wide or less ask for the graphics mode.
        if (GameViewer.getViewerWidth() <= 300) {
            await(GraphicsModeScreen.class);
            press(simple ? new int[] {DOWN, FIRE} : new int[] {FIRE});
        }
        await(MenuScreen.class);
        press(LEFT_SOFT);
        return await(HomeScreen.class);
    }

    /** Presses each key in turn on the viewer, as the phone's key thread would. */
    public static void press(int... keys) {
        for (int key : keys) {
            GameViewer.viewer.keyPressed(key);
            // 100 ms between keys lets the app handle each key before the next.
            pause(100);
        }
    }

    /** A press and release at one point, as the phone's pointer thread sends them to the viewer. */
    public static void tap(int x, int y) throws Exception {
        for (String name : new String[] {"pointerPressed", "pointerReleased"}) {
            // The pointer handlers are protected, so they are reached by reflection.
            Method m = GameViewer.class.getDeclaredMethod(name, int.class, int.class);
            m.setAccessible(true);
            m.invoke(GameViewer.viewer, x, y);
            pause(100);
        }
    }

    /**
     * Taps beside a dialog button as drawn: the centre one or, in mode 2, the right one 50 px from
     * the bar buffer's right edge, its top up px above the buffer's bottom; beside is the distance
     * right of its right edge (negative: left of its left edge).
     */
    public static void tapBesideDialogButton(DialogScreen dialog, boolean centre, int up, int beside) throws Exception {
        int bufferWidth = ((Image) field(dialog, "barBuffer")).getWidth();
        int barHalfWidth = ((Image) field(dialog, "barImage")).getWidth() / 2;
        Image button = (Image) field(dialog, "buttonImage");
        int barHeight = (Integer) field(dialog, "barHeight");
        // Example: screenWidth 240, bufferWidth 200 and barHalfWidth 20 give 10 + 20 + 100 = 130
        // for the centre button.
        int x = ((Integer) field(dialog, "screenWidth") - (bufferWidth + barHalfWidth)) / 2 + barHalfWidth + (centre ? bufferWidth / 2 : bufferWidth - 50);
        int top = ((Integer) field(dialog, "screenHeight") - barHeight) / 3 + barHeight - up;
        // Half the button's width moves from its centre to its edge before beside is added.
        tap(x + (beside < 0 ? -button.getWidth() / 2 : button.getWidth() / 2) + beside, top + button.getHeight() / 2);
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts the app again in a child JVM on this JVM's record stores, waits for it to settle,
     * presses the keys and returns what it printed: "form=<class> type=<interface language>
     * theme=<theme> mode=<record store mode>" once the start settles and after every key.
     */
    public static List<String> restart(int width, int height, int... keys) throws Exception {
        List<String> cmd = new ArrayList<>();
        // The child uses the same Java and class path as this JVM, so it runs the same classes.
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(Device.class.getName());
        cmd.add(home.getPath());
        cmd.add("" + width);
        cmd.add("" + height);
        for (int k : keys) {
            cmd.add("" + k);
        }
        // stderr is merged into stdout, and only lines starting with form= are kept.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> out = new ArrayList<>();
        // Reading to the end drains the child's output before waitFor, so the child cannot stall
        // on a full pipe.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
            for (String line; (line = r.readLine()) != null;) {
                if (line.startsWith("form=")) {
                    out.add(line);
                }
            }
        }
        p.waitFor();
        return out;
    }

    /** Child JVM of {@link #restart}: args are user.home, width, height, then key codes. */
    public static void main(String[] args) throws Exception {
        launch(new File(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        settle();
        for (int i = 3; i < args.length; i++) {
            press(Integer.parseInt(args[i]));
            settle();
        }
        // exit ends the emulator threads that are still running.
        System.exit(0);
    }

    /** Waits three seconds, then until a form has stayed current for one second. */
    private static void settle() {
        pause(3000);
        BaseForm f = null;
        // A form counts as settled after ten polls in a row see the same non-null form. The
        // 150-poll cap limits the wait to about 15 s.
        for (int stable = 0, i = 0; stable < 10 && i < 150; i++) {
            stable = (form() != null && form() == f) ? stable + 1 : 0;
            f = form();
            pause(100);
        }
        // This prints even when settling ran out, using the last form seen.
        System.out.println("form=" + (f == null ? null : f.getClass().getName()) + " type=" + ImageFactory.type
                + " theme=" + Options.getInstance().theme + " mode=" + sama.framework.app.RecordStoreUtil.mode
                + " running=" + (Application.instance != null));
    }
}
