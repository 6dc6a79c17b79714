/*
 * Static helpers for loading images and drawing with them: tiling a pattern across an image or the
 * viewer, clipped and vertically cropped drawing, and small arrow markers. The loaders print the
 * path and return null when a resource cannot be read, so callers get null instead of an
 * exception.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public final class ImageLoader {
    /**
     * Clips to r, extended by one pixel in width and height, then restores the caller's clip.
     */
    public static void drawClipped(Graphics g, Image img, Rect r) {
        int clipX = g.getClipX(), clipY = g.getClipY();
        int clipW = g.getClipWidth(), clipH = g.getClipHeight();

        g.setClip(r.x, r.y, r.width + 1, r.height + 1);
        g.drawImage(img, r.x, r.y, 20);
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Draws the tile rows through img's own graphics, which requires a mutable image. The row
     * count is height / tileHeight + 1, so a partial last row is covered. For example, height 100
     * with 32-pixel tiles draws rows at 0, 32, 64 and 96.
     */
    public static void tileBackground(Image img) {
        Image tile = loadImage("/gfx/blr.bin");
        // Draw tiled background.
        Graphics g = img.getGraphics();
        int tileHeight = tile.getHeight();
        int newHeight = img.getHeight();

        for (int i = 0; i < newHeight / tileHeight + 1; i++) {
            GraphicsUtil.drawHorizontalTiled(g, i * tileHeight, 0,
                                   img.getWidth(),
                                   tile, 0, 0);
        }
        System.gc();
    }

    /**
     * Same tiling, drawn straight onto the viewer's graphics at the viewer's size.
     */
    public static void tileScreen() {
        Image tile = loadImage("/gfx/blr.bin");
        // Draw tiled background.
        Graphics g = GameViewer.getViewerGraphics();
        int tileHeight = tile.getHeight();
        int newHeight = GameViewer.getViewerHeight();

        for (int i = 0; i < newHeight / tileHeight + 1; i++) {
            GraphicsUtil.drawHorizontalTiled(g, i * tileHeight, 0,
                                   GameViewer.getViewerWidth(),
                                   tile, 0, 0);
        }
        System.gc();
    }

    public static Image loadImage(String path) {
        Image img = null;
        try {
            img = Image.createImage(path);
        }
        catch (IOException ioe) {
            System.err.println("Error loading image: " + path);
        }

        return img;
    }

    /**
     * Like loadImage, but reads through a LoggingResourceStream and also prints the stack trace.
     */
    public static Image loadImageFromStream(String path) {
        Image img = null;
        try {
            img = Image.createImage(
                    new LoggingResourceStream(path));
        }
        catch (IOException ioe) {
            System.err.println("Error loading image: " + path);
            ioe.printStackTrace();
        }

        return img;
    }

    public static Image loadImageByKey(String relKey) {
        return loadImage(RecordStoreUtil.resolvePath(relKey));
    }

    public static Image sharedImage;

    public static void clear() {
        sharedImage = null;
    }

    /**
     * Draws ten rows right-aligned at x: 1 pixel wide at y - 5 and y + 4, widening to 5 pixels at
     * y - 1 and y.
     */
    public static void drawArrowRight(Graphics g, int x, int y, int width, int color) {
        g.setColor(color);
        for (int w = 0; w < 5; w++) {
            g.drawLine(x - w, (y - 5) + w, x, (y - 5) + w);
            g.drawLine(x - w, (y + 5) - w - 1, x, (y + 5) - w - 1);
        }
    }

    /**
     * Draws the same rows left-aligned at x - 5.
     */
    public static void drawArrowLeft(Graphics g, int x, int y, int width, int color) {
        g.setColor(color);
        for (int w = 0; w < 5; w++) {
            g.drawLine(x - 5, (y - 5) +w, (x - 5) + w, (y - 5) + w);
            g.drawLine(x - 5, (y + 5) - w - 1, (x - 5) + w, (y + 5) - w - 1);
        }
    }

    /**
     * Draws only the rows of im between minY and maxY, at their normal screen position with a top
     * anchor. For example, y 90, height 40, minY 100 and maxY 120 give srcY 10 and h 30 - 10 = 20,
     * drawn at y 100.
     */
    public static void drawImageInRange(Graphics g, Image im, int x, int y, int anchor, int minY, int maxY) {
        // Check if part of this image is visible on the row..
        int iHeight = im.getHeight();
        if (y + iHeight < minY) return;
        if (y > maxY) return;

        // Figure out where to start, and how much to draw..
        int srcY = minY - y;
        if (srcY < 0) srcY = 0;

        int incAmt =  iHeight - ((y + iHeight) - maxY);
        int h      =  incAmt - srcY;
        if (h < 0) h = 0;
        // Clamps h to the range from 0 to the rows left below srcY.
        if (h > iHeight - srcY)
            h = iHeight - srcY;

        try {
            g.drawRegion(im, 0, srcY, im.getWidth(), h, Sprite.TRANS_NONE, x, y + srcY, anchor);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
