/*
 * Shows the splash screen, then blocks the calling thread in a loop that advances a ProgressTimer
 * every 10 ms. The loop ends when the timer stops or the splash screen asks to skip, and it builds
 * the graphical skin during the wait when one is needed.
 */
package app;

import sama.framework.app.Application;

import unnamed.Options;
import unnamed.ProgressTimer;
import unnamed.GraphicalSkin;

public final class Startup {

    public static void run() {
        SplashScreen splashScreen = new SplashScreen();

        Application.appViewer.setForm(splashScreen);

        Options options = Options.getInstance();

        ProgressTimer timer = new ProgressTimer(2000, 2000);
        while (timer.running) {
            timer.update();

            // Wait 10 ms
            try {
                // An interrupt is ignored and the loop carries on.
                Thread.sleep(10);
            } catch (InterruptedException e) {}

            // GraphicalSkin is created at most once, and only for theme 2 on devices without low
            // memory.
            if (GhorarApp.skin == null && !GhorarApp.hasLowMemory && options.theme == 2) {
                GhorarApp.skin = new GraphicalSkin();
            }

            if (splashScreen.skipRequested) {
                break;
            }
        }
    }
}
