package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStoreUtil;

/**
 * The expand and collapse toggle icons of tree rows: a framed box with a minus sign (expanded) or
 * a plus sign (collapsed). Both are drawn once, sized by RecordStoreUtil.mode, and shared.
 */
public final class IconImages {
    private static Image expanded;
    private static Image collapsed;

    public static Image expandedIcon() {
        if (expanded == null) {
            expanded = createIcon(false);
        }
        return expanded;
    }

    public static Image collapsedIcon() {
        if (collapsed == null) {
            collapsed = createIcon(true);
        }
        return collapsed;
    }

    // A 9 pixel box in mode 1 and 18 in mode 2, in the colour of the tree guide lines.
    private static Image createIcon(boolean plus) {
        int size = 9 * RecordStoreUtil.mode;
        Image icon = Image.createImage(size, size);
        Graphics g = icon.getGraphics();
        // The fill is white under a one pixel frame. Drawing the rect at size - 1 keeps the frame
        // inside the image.
        g.setColor(0xffffff);
        g.fillRect(0, 0, size, size);
        g.setColor(0x535353);
        g.drawRect(0, 0, size - 1, size - 1);
        int middle = size / 2;
        // For size 9 the middle is 4, and each bar runs from 2 to 6, leaving a gap of one pixel
        // inside the frame.
        g.drawLine(2, middle, size - 3, middle);
        if (plus) {
            g.drawLine(middle, 2, middle, size - 3);
        }
        return icon;
    }
}
