package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import unnamed.ImageFactory;
import unnamed.Options;

public class StartTest {
    @Test
    public void firstRunChoosesLanguageAndModeThenLaterRunsGoHome() throws Exception {
        Device.start(240, 320);
        Device.await(LanguageScreen.class);
        Device.press(Device.DOWN, Device.FIRE);         // Arabic
        Device.await(GraphicsModeScreen.class);
        Device.press(Device.DOWN, Device.FIRE);         // Simple
        Device.await(MenuScreen.class);                 // first-run member request
        Device.press(Device.LEFT_SOFT);
        Device.await(HomeScreen.class);
        assertEquals(1, ImageFactory.type);
        assertEquals(1, Options.getInstance().theme);

        List<String> second = Device.restart(240, 320);
        assertEquals(1, second.size());
        assertTrue(second.get(0), second.get(0).startsWith("form=app.HomeScreen type=1 theme=1"));
    }
}
