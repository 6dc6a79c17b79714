/*
 * Image panel that draws one of two images, picked by its marked flag, and never reports a point
 * as hit. Both images are loaded together on first need into static fields shared by every panel.
 * Their file names gain an l when the viewer is at least 300 wide. Under low memory each call goes
 * back through loadImage instead of keeping a per-panel reference. Every path that fetches an
 * image copies its height into bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

public final class ResourcePanel extends ImagePanel {
    private Image cachedImage;
    private final boolean marked;
    private static Image normalImage;
    private static Image altImage;

    static {
        normalImage = null;
        altImage = null;
    }

    public ResourcePanel(boolean marked) {
        super();
        this.marked = marked;
        this.bounds = new Rect();
    }

    public final void setBounds(int x, int width) {
        super.setBounds(x, width);
        // Until an image is cached the height is a placeholder of 100, which getHeight or paint
        // later replaces.
        this.bounds = new Rect(x, 0, width, this.cachedImage == null ? 100 : this.cachedImage.getHeight());
    }

    public final boolean containsPoint(int x, int y) {
        return false;
    }

    public final int getHeight() {
        if (Application.hasLowMemory) {
            Image img = this.loadImage();
            this.bounds.height = img.getHeight();
        } else {
            this.getImage();
        }
        return super.getHeight();
    }

    private Image loadImage() {
        // The viewer width is checked only on this first load, so a later width change does not
        // reload either image.
        if (ResourcePanel.normalImage == null) {
            ResourcePanel.normalImage =
                ImageLoader.loadImage(
                        "/bon" +
                        (GameViewer.getViewerWidth() < 300 ? "" : "l") +
                        ".bin");
            ResourcePanel.altImage =
                ImageLoader.loadImage(
                        "/bos" +
                        (GameViewer.getViewerWidth() < 300 ? "" : "l") +
                        ".bin");
        }
        if (this.marked) {
            return ResourcePanel.altImage;
        }
        return ResourcePanel.normalImage;
    }

    private Image getImage() {
        if (Application.hasLowMemory) {
            Image image = this.loadImage();
            this.bounds.height = image.getHeight();
            return image;
        }
        if (this.cachedImage == null) {
            this.cachedImage = this.loadImage();
            this.bounds.height = this.cachedImage.getHeight();
        }
        return this.cachedImage;
    }

    public final void paint(Graphics g, int y, int xShift) {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so y is the image's top edge, drawn 5 pixels
        // right of the panel's x.
        g.drawImage(this.getImage(), this.bounds.x + 5, y, 20);
    }
}
