package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import org.junit.Test;

/** Issue 8: Home -> three levels -> lesson, read entry by entry across lessons, Back up to Home. */
public class LessonTest {
    @Test
    public void readsEntryByEntryAcrossLessonsAndBacksUpToHome() throws Exception {
        Device.start(240, 320);
        Device.firstRunToHome(false, false);            // mode 1 graphical: separator row on Home

        Device.press(Device.FIRE, Device.FIRE, Device.FIRE, Device.FIRE);   // section 1, chapter 1, section 1, lesson 1
        LessonScreen first = Device.await(LessonScreen.class);
        assertEquals("1 1 1 1 0", where(first));

        Device.press(Device.RIGHT);                     // "previous" at the very first entry: no previous lesson
        assertSame(first, Device.form());
        assertEquals("1 1 1 1 0", where(first));

        Device.press(Device.LEFT);                      // next entry
        assertEquals("1 1 1 1 1", where(first));
        Device.press(Device.RIGHT_SOFT, Device.RIGHT_SOFT);   // Options > Next Content
        assertEquals("1 1 1 1 2", where(first));
        Device.press(Device.LEFT);                      // past the last entry: into lesson 2
        assertEquals("1 1 1 2 0", where(Device.await(LessonScreen.class)));
        Device.press(Device.RIGHT_SOFT, Device.DOWN, Device.RIGHT_SOFT);   // Options > Prev Content: back to lesson 1's end
        assertEquals("1 1 1 1 2", where(Device.await(LessonScreen.class)));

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

}
