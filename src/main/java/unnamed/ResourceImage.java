package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Panel that shows one image centred across its width, as tall as the image. It never claims
 * pointer hits.
 */
public final class ResourceImage extends ImagePanel {
    private final Image image;

    public ResourceImage(String path) {
        super();
        // Loaded once at construction; setBounds reads its height on every layout call.
        this.image = ImageLoader.loadImage(path);
        this.bounds = new Rect();
    }

    public final void setBounds(int x, int width) {
        super.setBounds(x, width);
        // Replaces any height the superclass set, so the panel is exactly as tall as the image.
        this.bounds.height = this.image.getHeight();
    }

    public final boolean containsPoint(int x, int y) {
        return false;
    }

    /**
     * The x shift is not used, as in ResourcePanel.
     */
    public final void paint(Graphics g, int y, int xShift) {
        // Anchor 17 is TOP|HCENTER.
        g.drawImage(this.image, this.bounds.x + this.bounds.width / 2, y, 17);
    }
}
