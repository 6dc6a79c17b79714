package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * Skin of the graphical theme, kept in Application.skin. backgroundImage is a screen-sized background
 * tiled from /gfx/blr.bin with the title bar across its top, and bounds is the area between the
 * title bar and the action bar. The images of lists, scroll bars and input boxes are loaded the
 * first time a screen asks for them. All paths go through RecordStoreUtil.resolvePath, so they
 * start with /a or /b.
 */
public final class GraphicalSkin extends Skin {
    private int titleHeight;

    public GraphicalSkin() {
        // The background is fixed at the viewer size read here.
        width = GameViewer.getViewerWidth();
        height = GameViewer.getViewerHeight();
        backgroundImage = Image.createImage(width, height);
        ImageLoader.tileBackground(backgroundImage);
        // The title bar is one tile repeated across the width; its height sets the top of bounds.
        Image titleTile = ImageLoader.loadImageByKey("/skin/title.png");
        titleHeight = titleTile.getHeight();
        GraphicsUtil.drawHorizontalTiled(backgroundImage.getGraphics(), 0, 0, width, titleTile, 0, 0);
        // For example, a 240x320 screen with a 30 pixel title and a 40 pixel bar gives bounds of
        // 0, 30, 240, 250.
        bounds = new Rect(0, titleHeight, width, height - ActionBar.getBarHeight() - titleHeight);
        enabled = true;
    }

    /**
     * Centres the title in the title bar, in the wide font on screens wider than 300 pixels.
     */
    public void paint(Graphics g, short[] text) {
        // A screen exactly 300 pixels wide uses the alternate font.
        BitmapFont font = width > 300 ? ImageFactory.getWideSized(0) : ImageFactory.getSizedAlt(0);
        font.drawPartCenterAligned(g, (titleHeight - font.height) / 2, width / 2, text);
    }

    /**
     * Scroll bar track and thumb, shared by every ImageScrollBar.
     */
    public void loadScrollBarImages() {
        // Both images are set together, so trackImage alone shows whether they are loaded.
        if (ImageScrollBar.trackImage == null) {
            ImageScrollBar.trackImage = ImageLoader.loadImageByKey("/skin/track.png");
            ImageScrollBar.fillImage = ImageLoader.loadImageByKey("/skin/thumb.png");
        }
    }

    /**
     * List images: selectionImage is the selection bar of a list with a scroll bar, wideSelectionImage the
     * one of a list without, and IconItem.icon the ornament drawn on list rows.
     */
    public void loadListImages() {
        // All three are set together, so selectionImage alone shows whether they are loaded.
        if (selectionImage == null) {
            selectionImage = ImageLoader.loadImageByKey("/skin/select.png");
            wideSelectionImage = ImageLoader.loadImageByKey("/skin/selectw.png");
            IconItem.icon = ImageLoader.loadImageByKey("/skin/ornament.png");
        }
    }

    /**
     * Frame of the input boxes, which InputField stretches to each box width.
     */
    public void loadInputBoxFrame() {
        // Only the resolved path is stored here; no image is loaded.
        InputField.boxImagePath = RecordStoreUtil.resolvePath("/skin/box.png");
    }
}
