package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import sama.framework.app.Application;
import unnamed.BookEntry;

/**
 * Covers the first-run member request and sending entries by SMS, read back from the SMS radio
 * stand-in's outbox (stubs/org/microemu/cldc/sms).
 */
public class SmsTest {
    /**
     * FOOTER and HEADER wrap each entry body in the expected outbox lines; the member request line
     * carries neither.
     */
    private static final String FOOTER = "\n\u00ab\u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0645\u0648\u0628\u0627\u064a\u0644 \u063a\u0631\u0631 \u0627\u0644\u062d\u0643\u0645\u00bb\nwww.publisher.example";
    private static final String HEADER = "\u062d\u0636\u0631\u062a \u0639\u0644\u064a \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0644\u0627\u0645:\n";
    /**
     * Options, two rows down, then the right soft key opens the detail page where the part to send
     * is chosen.
     */
    private static final int[] SEND_SMS = {Device.RIGHT_SOFT, Device.DOWN, Device.DOWN, Device.RIGHT_SOFT};

    @Test
    public void memberRequestAndEntriesGoOutBySmsButNotToAShortNumber() throws Exception {
        // A fresh file per run, so the line indexes 0, 1 and 2 below count only this test's
        // messages.
        File outbox = File.createTempFile("outbox", ".txt");
        // Set before Device.start, so the property is already in place when the app starts in this
        // JVM.
        System.setProperty("sms.outbox", outbox.getPath());
        Device.start(360, 640);
        Device.await(LanguageScreen.class);
        Device.press(Device.FIRE);                      // Persian
        Device.await(MenuScreen.class);
        Device.press(Device.RIGHT_SOFT);                // Member
        assertEquals("sms://0000000000\tghorar_j2me", awaitLine(outbox, 0));
        Device.await(unnamed.DialogScreen.class);       // thanks
        Device.press(Device.FIRE);
        Device.await(HomeScreen.class);

        Device.press(Device.FIRE, Device.FIRE, Device.FIRE, Device.FIRE);
        LessonScreen lesson = Device.await(LessonScreen.class);
        BookEntry first = entry(lesson);
        Device.press(SEND_SMS);
        Device.await(BookDetailPage.class);
        Device.press(Device.FIRE);                      // row 1: the translation
        Displayable form = awaitMessageForm();
        send(form, "0912123456");                       // ten digits: refused
        Device.pause(1000);
        // Still one line, the member request, and the message form stays current after the
        // ten-digit number.
        assertEquals(1, lines(outbox).size());
        assertTrue(Display.getDisplay(Application.instance).getCurrent() instanceof MessageForm);
        send(form, "09121234567");
        assertEquals("sms://09121234567\t" + escape(HEADER + first.translation + FOOTER), awaitLine(outbox, 1));
        // After a successful send the lesson screen is current again.
        assertEquals(lesson, Device.form());

        Device.press(Device.LEFT);                      // next entry
        BookEntry second = entry(lesson);
        Device.press(SEND_SMS);
        Device.await(BookDetailPage.class);
        Device.press(Device.DOWN, Device.DOWN, Device.FIRE);   // row 3: both texts
        send(awaitMessageForm(), "09121234567");
        // Row 3 joins the entry text and its translation with a line of dashes between them.
        assertEquals("sms://09121234567\t" + escape(HEADER + second.text + "\n----------\n" + second.translation + FOOTER),
                awaitLine(outbox, 2));
    }

    /** Types the number into the form's phone field and fires the form's own Send command. */
    private static void send(Displayable form, String number) throws Exception {
        ((TextField) ((MessageForm) form).get(0)).setString(number);
        // getCommands is reached by reflection with setAccessible, so the form's own command
        // objects are fired.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        for (Object c : (Vector<?>) m.invoke(form)) {
            // Matches by label; any command labelled Send is fired.
            if (((Command) c).getLabel().equals("Send")) {
                ((MessageForm) form).commandAction((Command) c, form);
            }
        }
    }

    private static Displayable awaitMessageForm() {
        // Waits up to 100 times 50 ms for the display to show a MessageForm, then fails with an
        // AssertionError.
        for (int i = 0; i < 100; i++) {
            Displayable d = Display.getDisplay(Application.instance).getCurrent();
            if (d instanceof MessageForm) {
                return d;
            }
            Device.pause(50);
        }
        throw new AssertionError("no MessageForm shown");
    }

    private static BookEntry entry(LessonScreen lesson) throws Exception {
        // The entry currently shown is the element of items at the screen's index.
        return (BookEntry) ((Vector<?>) Device.field(lesson, "items")).elementAt((Integer) Device.field(lesson, "index"));
    }

    private static String awaitLine(File outbox, int n) throws Exception {
        // Polls up to five seconds for line n, counted from 0, to exist; if it never does, get
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < 100 && lines(outbox).size() <= n; i++) {
            Device.pause(50);
        }
        return lines(outbox).get(n);
    }

    private static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
    }

    /** The outbox's line format: backslash, line break and tab escaped. */
    private static String escape(String s) {
        // Backslashes are doubled first, so the ones added for line breaks and tabs are not
        // doubled too: a, line break, b becomes a, backslash, n, b.
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t");
    }
}
