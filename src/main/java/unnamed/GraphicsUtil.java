/*
 * Builds strips from a tile image by keeping its end caps fixed and repeating its middle section
 * to fill the length between them. drawHorizontalTiled and drawVerticalTiled paint the pieces
 * straight onto a Graphics with drawRegion. stretchWidth and stretchHeight read the tile's ARGB
 * pixels once, assemble the strip in an int buffer through copyRegion, and return it as a new
 * alpha-processed Image. The class holds no state, so calls are independent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GraphicsUtil {
    
    public GraphicsUtil() {
    }
    
    /**
     * The left cap is anchored by its left edge at xPos1 and the right cap by its right edge at
     * xPos2. Whole middle sections are then laid from the left cap, and one partial section is
     * right-aligned against the right cap to close the gap. Example: a tile 30 wide with pads 5
     * and 5 over a span of 0 to 100 gives sections at 5, 25, 45 and 65, and a 10-pixel piece
     * covering 85 to 95.
     */
    public static void drawHorizontalTiled(Graphics g, int yPos, int xPos1, int xPos2, Image tileImage, int leftPad, int rightPad) {
        int origImage_width = tileImage.getWidth();
        int origImage_height = tileImage.getHeight();
        
        // left cap
        if (leftPad > 0) {
            g.drawRegion(tileImage,
                    0, 0, // offset X-Y
                    leftPad, origImage_height, // size W-H
                    Sprite.TRANS_NONE, // transform
                    xPos1, yPos, // position X-Y
                    Graphics.LEFT | Graphics.TOP);
        }
        // right cap
        if (rightPad > 0) {
            g.drawRegion(tileImage,
                    origImage_width - rightPad, 0, // offset X-Y
                    rightPad, origImage_height, // size W-H
                    Sprite.TRANS_NONE, // transform
                    xPos2, yPos, // position X-Y
                    Graphics.RIGHT | Graphics.TOP);
        }
        
        // middle-fill between xPos1,xPos2
        int fillWidth_default = origImage_width - leftPad - rightPad;
        int fillWidth_actual = (xPos2 - xPos1) - leftPad - rightPad;
        // The tile must be wider than leftPad plus rightPad, otherwise fillWidth_default is zero
        // and this integer division throws ArithmeticException.
        int fillCount_default = fillWidth_actual / fillWidth_default;
        int i=0;
        while (i < fillCount_default) {
            g.drawRegion(tileImage,
                    leftPad, 0, // offset X-Y
                    fillWidth_default, origImage_height, // size W-H
                    Sprite.TRANS_NONE, // transform
                    xPos1 + leftPad + i * fillWidth_default, yPos, // position X-Y
                    Graphics.LEFT | Graphics.TOP);
            i++;
        }
        // Its width is what the whole sections left over, taken from the start of the middle
        // section; an exact fit leaves zero.
        g.drawRegion(tileImage,
                leftPad, 0, // offset X-Y
                fillWidth_actual - (i * fillWidth_default), origImage_height, // size W-H
                Sprite.TRANS_NONE, // transform
                xPos2 - rightPad, yPos, // position X-Y
                Graphics.RIGHT | Graphics.TOP);
    }
    
    /**
     * The top cap lands at y 0 and a 10-pixel bottom cap ends at yPos2, with middle rows repeated
     * from topPad downward and a remainder bottom-aligned above the bottom cap. Example: a tile 40
     * high with topPad 10 and yPos2 95 gives sections at 10, 30 and 50, then a 15-pixel piece
     * covering 70 to 85.
     */
    public static void drawVerticalTiled(Graphics g, int xPos, int yPos1, int yPos2, Image tileImage, int topPad, int bottomPad) {
        int origImage_width  = tileImage.getWidth();
        int origImage_height = tileImage.getHeight();
        
        // top cap
        if (topPad > 0) {
            g.drawRegion(tileImage, 0, 0, origImage_width, topPad, Sprite.TRANS_NONE, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        // bottom cap, always 10 pixels high
        g.drawRegion(tileImage, 0, origImage_height - 10, origImage_width, 10, Sprite.TRANS_NONE, 0, yPos2 - 10, Graphics.LEFT | Graphics.TOP);
        
        // middle-fill between the caps
        int fillHeight_default = origImage_height - topPad - 10;
        int fillHeight_actual  = yPos2 - topPad - 10;
        // The tile must be taller than topPad plus 10, or this division throws
        // ArithmeticException.
        int fillCount_default  = fillHeight_actual / fillHeight_default;
        int i=0;
        while (i < fillCount_default) {
            g.drawRegion(tileImage,
                    0, topPad, // offset X-Y
                    origImage_width, fillHeight_default, // size W-H
                    Sprite.TRANS_NONE, // transform
                    0, topPad + i * fillHeight_default, // position X-Y
                    Graphics.LEFT | Graphics.TOP);
            i++;
        }
        g.drawRegion(tileImage,
                0, topPad, // offset X-Y
                origImage_width, fillHeight_actual - (i * fillHeight_default), // size W-H
                Sprite.TRANS_NONE, // transform
                0, yPos2 - 10, // position X-Y
                Graphics.LEFT | Graphics.BOTTOM);
    }
    
    /**
     * leftPad and rightPad are the cap widths. The result is an ARGB copy
     * newWidth wide at the tile's height.
     */
    public static Image stretchWidth(int newWidth, Image tileImage, int leftPad, int rightPad) {
        int origImage_width = tileImage.getWidth();
        int origImage_height = tileImage.getHeight();
        // intermediate:
        int i_width = newWidth;
        int i_height = tileImage.getHeight();
        int[] iBuffer = new int[i_width * i_height];
        int[] tileRGB = new int[tileImage.getWidth() * tileImage.getHeight()];
        // With scanlength equal to the tile width, the pixels land row-major, so pixel (x, y) sits
        // at x + width * y, the layout copyRegion indexes.
        tileImage.getRGB(tileRGB, 0, tileImage.getWidth(), 0, 0, tileImage.getWidth(), tileImage.getHeight());
        // left
        if (leftPad > 0) {
            copyRegion(iBuffer, i_width, origImage_width, tileRGB,
                    0, 0, // offset X-Y
                    leftPad, origImage_height, // size W-H
                    0, 0);
        }
        // right
        if (rightPad > 0) {
            copyRegion(iBuffer, i_width, origImage_width, tileRGB,
                    origImage_width - rightPad, 0, // offset X-Y
                    rightPad, origImage_height, // size W-H
                    newWidth - rightPad, 0);
        }
        // middle
        int fillWidth_default = origImage_width - leftPad - rightPad;
        int fillWidth_actual = newWidth - leftPad - rightPad;
        int fillCount_default = fillWidth_actual / fillWidth_default;
        int i=0;
        while (i < fillCount_default) {
            copyRegion(iBuffer, i_width, origImage_width, tileRGB,
                    leftPad, 0, // offset X-Y
                    fillWidth_default, origImage_height, // size W-H
                    leftPad + i * fillWidth_default, 0);
            i++;
        }
        // A full middle section is placed flush against the right cap, overlapping the last whole
        // repeat so no gap remains. Example: a tile 30 wide with pads 5 and 5 and newWidth 100
        // puts repeats over 5 to 85 and this copy over 75 to 95.
        copyRegion(iBuffer, i_width, origImage_width, tileRGB,
                leftPad, 0, // offset X-Y
                fillWidth_default, origImage_height, // size W-H
                newWidth - rightPad - fillWidth_default, 0);
        // create
        Image image = Image.createRGBImage(iBuffer, i_width, i_height, true);
        System.gc();
        return image;
    }
    
    /**
     * Follows stretchWidth's layout turned vertical: top cap, whole middle repeats from topPad,
     * one full middle section bottom-aligned above the bottom cap, then the bottom cap. Example: a
     * tile 40 high with pads 10 and 10 and newHeight 75 gives repeats at 10 and 30, the aligned
     * copy over 45 to 65 and the cap over 65 to 75.
     */
    public static Image stretchHeight(int newHeight, Image tileImage, int topPad, int bottomPad) {
        int origImage_width = tileImage.getWidth();
        int origImage_height = tileImage.getHeight();
        // intermediate:
        int i_width = tileImage.getWidth();
        int i_height = newHeight;
        int[] iBuffer = new int[i_width * i_height];
        int[] tileRGB = new int[tileImage.getWidth() * tileImage.getHeight()];
        tileImage.getRGB(tileRGB, 0, tileImage.getWidth(), 0, 0, tileImage.getWidth(), tileImage.getHeight());
        // top
        if (topPad > 0) {
            copyRegion(iBuffer, i_width, origImage_width, tileRGB,
                    0, 0, // offset X-Y
                    i_width, topPad, // size W-H
                    0, 0);
        }
        // middle
        int fillHeight_default = origImage_height - topPad - bottomPad;
        int fillHeight_actual = newHeight - topPad - bottomPad;
        // Throws ArithmeticException when the tile height equals topPad plus bottomPad, since the
        // divisor is then zero.
        int fillCount_default = fillHeight_actual / fillHeight_default;
        int i=0;
        while (i < fillCount_default) {
            copyRegion(iBuffer, i_width, origImage_width, tileRGB,
                    0, topPad, // offset X-Y
                    i_width, fillHeight_default, // size W-H
                    0, topPad + i * fillHeight_default);
            i++;
        }
        copyRegion(iBuffer, i_width, origImage_width, tileRGB,
                0, topPad, // offset X-Y
                i_width, fillHeight_default, // size W-H
                0, newHeight - bottomPad - fillHeight_default);
        // bottom
        if (bottomPad > 0) {
            copyRegion(iBuffer, i_width, origImage_width, tileRGB,
                    0, origImage_height - bottomPad, // offset X-Y
                    i_width, bottomPad, // size W-H
                    0, newHeight - bottomPad);
        }
        // create
        Image image = Image.createRGBImage(iBuffer, i_width, i_height, true);
        System.gc();
        return image;
    }
    
    /**
     * Copies a w by h block whose top-left is (x, y) in a source with row stride sw to (dx, dy) in
     * a target with row stride dw. The copy width is cut to dw and a negative dx is moved to 0,
     * and any index still outside either array throws ArrayIndexOutOfBoundsException. Example: x
     * 5, y 0, dx 25, dy 1, sw 30 and dw 100 copy source index 5 to target index 125.
     */
    private static void copyRegion(int targetBuffer[], int dw, int sw,
            int tileRGB[], int x, int y, int w, int h, int dx, int dy) {
        int min_w = Math.min(dw, w);
        if (dx < 0)
            dx = 0;
        for (int i=0; i<min_w; ++i) {
            for (int j=0; j<h; ++j) {
                targetBuffer[dx + i + dw * (dy + j)] = tileRGB[x + i + sw * (y + j)];
            }
        }
    }
}
