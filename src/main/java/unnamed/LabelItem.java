/*
 * Draws a two-line label panel. paint puts the inherited codes on the first line and the caption
 * on a clipped second line. Both lines are right-aligned, or start at a fixed padding when
 * highlighted, and a disabled item also gets a shadow image beside the text. setBounds picks a
 * font and caches it in the static InputField.cachedFont; if none is cached, paint falls back to
 * ImageFactory.getSizedAlt, and ImageFactory type 3 overrides both choices. Pressing fire, or
 * hit-testing a disabled item, opens a PopupListScreen, and the user's choice comes back through
 * setAction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public class LabelItem extends ImagePanel {
    private BitmapFont labelFont;
    private int padding;
    private int textOffset;
    private Image cachedImage;
    private int actionId;
    private String caption;

    public final void setBounds(int x, int width) {
        super.setBounds(x, width);
        padding = 3;
        // A font is only created when memory is not low or the viewer is wider than 300 pixels;
        // otherwise labelFont can stay null. Because the cache is a static field, later items
        // reuse the first font built.
        if (!Application.hasLowMemory || (Application.hasLowMemory && GameViewer.getViewerWidth() > 300)) {
            if (InputField.cachedFont == null) {
                if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
                    InputField.cachedFont = ImageFactory.newSmall(InputField.fontId);
                    // Type 3 replaces the icon font chosen just above with LatinFont12's font.
                    if (ImageFactory.type == 3) {
                        InputField.cachedFont = LatinFont12.getInstance(InputField.fontId);
                    }
                } else {
                    InputField.cachedFont = ImageFactory.newAlt(InputField.fontId);
                    if (ImageFactory.type == 3) {
                        InputField.cachedFont = LatinFont12.getInstance(InputField.fontId);
                    }
                }
            }
        }
        labelFont = InputField.cachedFont;
        // With padding 3 this gives a 9-pixel right margin for right-aligned text.
        textOffset = padding * 3;
    }

    public final void paint(Graphics g, int y, int xShift) {
        bounds.y = y;
        // bounds.x is shifted only for drawing and is shifted back at the end of paint.
        bounds.x -= xShift;

        if (codes != null) {
            BitmapFont font = labelFont;
            if (font == null) {
                font = ImageFactory.getSizedAlt(InputField.fontId);
            }

            if (ImageFactory.type == 3) {
                font = LatinFont12.getInstance(InputField.fontId);
            }

            int width;
            if (highlighted) {
                // When highlighted, the text starts at x = padding, regardless of bounds.x.
                width = font.drawPart(g, bounds.y + padding, 0 + padding, codes);
            } else {
                width = font.drawPartRightAligned(g, bounds.y + padding, bounds.x + bounds.width - textOffset, codes);
            }

            if (isDisabled()) {
                if (highlighted) {
                    g.drawImage(loadShadow(), bounds.x + padding + padding + width, bounds.y + padding, 20);
                } else {
                    // Anchor 24 is TOP|RIGHT, so the shadow ends just left of the right-aligned
                    // text. With a right edge of 200 and text width 40, it ends at 200 - 9 - 40 =
                    // 151.
                    g.drawImage(loadShadow(), bounds.getRight() - textOffset - width, bounds.y + padding, 24);
                }
            }
        }

        ClipScope clip = new ClipScope(g);
        BitmapFont font = InputField.cachedFont == null ? ImageFactory.getSizedAlt(InputField.fontId) : InputField.cachedFont;
        // The clip starts one font height plus padding below the top, at the caption's line, so
        // the caption cannot draw into the first line.
        clip.clipTo(bounds.x + padding, bounds.y + font.height + padding, bounds.getRight() - padding, bounds.height);

        if (ImageFactory.type == 3) {
            font = LatinFont12.getInstance(InputField.fontId);
        }

        if ( caption != null && caption.length() > 0) {
            if (highlighted) {
                font.drawPart(g, bounds.y + font.height + padding, 0 + padding, font.encodeString(caption));
            } else {
                font.drawPartRightAligned(g, bounds.y + font.height + padding, bounds.x + bounds.width - textOffset, font.encodeString(caption));
            }
        }

        clip.restoreClip();
        bounds.x += xShift;
    }

    private Image loadShadow() {
        if (cachedImage != null) {
            return cachedImage;
        }

        // The image is loaded on first use and kept for the item's lifetime.
        cachedImage = ImageLoader.loadImage("/components/lookup/se.bin");
        if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {
            cachedImage = ImageLoader.loadImage("/components/lookup/se.bin");
        }

        return cachedImage;
    }

    public final boolean handleKey(int keyCode, boolean repeated) {
        if (keyCode == -5) { // Fire/select key
            GameViewer appViewer = Application.appViewer;
            // The current form must be a BufferedScreen or the cast fails. actionId is passed as
            // the popup's target so that entry starts selected.
            BufferedScreen reader = (BufferedScreen)GameViewer.getCurrentForm();
            appViewer.setForm(new PopupListScreen(reader, this, null, actionId));
            return true;
        }
        return super.handleKey(keyCode, repeated);
    }

    public final void setAction(int id, String cap) {
        // PopupListScreen calls this when a choice is confirmed. The caption is re-encoded and
        // drawn on the next paint.
        actionId = id;
        caption = cap;
    }

    public final boolean handlePointer(int x, int y) {
        return false;
    }

    public final boolean containsPoint(int x, int y) {
        // Only disabled items react. Any point counts as a hit, because x and y are not checked.
        if (isDisabled()) {
            GameViewer appViewer = Application.appViewer;
            BufferedScreen reader = (BufferedScreen)GameViewer.getCurrentForm();
            appViewer.setForm(new PopupListScreen(reader, this, null, actionId));
            return true;
        }
        return false;
    }
}
