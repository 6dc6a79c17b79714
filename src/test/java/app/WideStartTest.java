package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import sama.framework.app.Application;
import sama.framework.app.RecordStoreUtil;
import unnamed.ImageFactory;
import unnamed.Options;

/** Start at 360x640: a wide screen skips the mode choice and runs graphical, theme 2, mode 2. */
public class WideStartTest {
    @Test
    public void firstRunInPersianGoesGraphicalThenLaterRunsGoHome() throws Exception {
        Device.start(360, 640);
        Device.await(LanguageScreen.class);
        Device.press(Device.FIRE);                      // Persian
        Device.await(MenuScreen.class);
        Device.press(Device.LEFT_SOFT);
        Device.await(HomeScreen.class);
        assertEquals(0, ImageFactory.type);
        assertEquals(2, Options.getInstance().theme);
        assertEquals(2, RecordStoreUtil.mode);
        assertNotNull(Application.tgu);                 // the graphical skin

        // A later run builds the skin, then shows the splash; a key skips what is left of it.
        List<String> second = Device.restart(360, 640, Device.RIGHT);
        assertEquals(2, second.size());
        assertTrue(second.toString(), second.get(1).startsWith("form=app.HomeScreen type=0 theme=2 mode=2"));
    }
}
