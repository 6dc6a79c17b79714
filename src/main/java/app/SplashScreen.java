package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.BaseForm;

import unnamed.SoftKeyCommand;
import unnamed.ImageLoader;

/**
 * Full-screen splash that records in skipRequested any key or tap the base form does not consume.
 */
public final class SplashScreen extends BaseForm {

    private Image splashImage;
    public boolean skipRequested = false;

    public SplashScreen() {
        String imageName = "/1.bin";
        // The screen width picks the image: under 240 gives /1.bin, 240 to 300 gives
        // /2.bin, over 300 gives /3.bin.
        int width = this.getWidth();
        if (width >= 240) {
            imageName = "/2.bin";
        }
        if (width > 300) {
            imageName = "/3.bin";
        }
        this.splashImage = ImageLoader.loadImage(imageName);
    }

    public final void onUpdate() {
        Graphics g = this.getGraphics();
        g.setColor(0x564306);
        g.fillRect(0, 0, this.getWidth(), this.getAreaHeight());
        // Anchor 3 is HCENTER | VCENTER, so the image is centred on the drawable area.
        g.drawImage(splashImage, this.getWidth() / 2, this.getAreaHeight() / 2, 3);
    }

    public final void onCommand(SoftKeyCommand command) {
    }

    public final boolean handleKey(int key, boolean repeated) {
        if (super.handleKey(key, repeated)) {
            return true;
        }
        // Any unconsumed key requests leaving the splash and is always reported as handled.
        this.skipRequested = true;
        return true;
    }

    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        }
        this.skipRequested = true;
        return true;
    }
}
