/*
 * Base for fonts drawn from one glyph image. Subclasses supply the drawing, measuring and encoding
 * methods and createImage. This class keeps the current colour, the image built for that colour
 * and the image's height, and setColor rebuilds all three together. tint recolours an image while
 * keeping each pixel's alpha. findRange looks up the back and font colours of the Segment that
 * covers a character position.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

/**
 * Base for glyph renderers: it holds a coloured glyph image, its height and a fixed fontSize byte.
 */
public abstract class BitmapFont {
    protected Image image = null;
    protected int offsets[];
    public int height;
    protected int color;
    protected final int fontSize;

    /**
     * fontSize is assigned before setColor because setColor calls the subclass's createImage.
     * Since this runs inside the superclass constructor, any subclass field initialisers have not
     * run yet at that point.
     */
    public BitmapFont(int color, byte fontSize) {
        super();
        this.fontSize = fontSize;
        this.setColor(color);
    }

    public BitmapFont(byte fontSize) {
        super();
        this.fontSize = fontSize;
        this.setColor(0);
    }

    public abstract int drawPart(Graphics g, int x, int y, short text[]);

    public abstract int drawPartCenterAligned(Graphics g, int x, int y, short text[]);

    public abstract int drawPartRightAligned(Graphics g, int x, int y, short text[]);

    public abstract int drawRuns(Graphics g, int x, int y, ContentReader reader, int start, int end, Vector ranges);

    public abstract int drawRunsRotated(Graphics g, int x, int y, ContentReader reader, int start, int end);

    public abstract int measure(short text[]);

    public abstract int charWidth(short ch);

    public abstract int measureRun(ContentReader reader, int start, int end);

    public abstract short[] encodeString(String text);

    public abstract short[] encodeBuffer(StringBuffer buffer);

    /**
     * The default draws nothing and reports a width of 0.
     */
    public int drawChar(Graphics g, int x, int y, short ch, int bgColor) {
        return 0;
    }

    public final int getColor() {
        return this.color;
    }

    /**
     * Negative colours fold to their absolute value, so -3 acts as 3. The early return also needs
     * a non-null image, so the constructor's setColor(0) is not skipped even though color already
     * starts at 0.
     */
    public final void setColor(int i) {
        if (i < 0) {
            i = - i;
        }
        if (i == this.color && this.image != null) {
            return;
        }
        this.color = i;
        try {
            // Colours 0 to 4 map to fixed masks for createImage, and 1, 3 and 4 share one value.
            // Any colour above 10 is passed through as the mask itself, and the height is read
            // straight away.
            if (i <= 10 || i == 1) {
                switch (i) {
                case 0: 
                    this.image = this.createImage(0);
                    break;
                case 1: 
                    this.image = this.createImage(16777215);
                    break;
                case 2: 
                    this.image = this.createImage(11141120);
                    break;
                case 3: 
                    this.image = this.createImage(16777215);
                    break;
                case 4: 
                    this.image = this.createImage(16777215);
                    break;
                }
            } else {
                this.image = this.createImage(i);
                this.height = this.image.getHeight();
                return;
            }
        }
        catch (IOException e) {
        }
        this.height = this.image.getHeight();
    }

    protected abstract Image createImage(int color)
    throws IOException;

    /**
     * Keeps each pixel's alpha byte and replaces the colour bits with mask, so pixel 0x80123456
     * with mask 0x00FF00 becomes 0x8000FF00. The mask is added, not ORed, so it must fit in the
     * low 24 bits. The buffer holds width times height ints, and System.gc runs afterwards to
     * reclaim it.
     */
    protected final Image tint(Image img, int mask) {
        if (Application.hasLowMemory && mask != 14803425) {
            System.out.println(this.getClass() + ":" + Integer.toHexString(mask));
        }
        int w = img.getWidth();
        int h = img.getHeight();
        int[] imageRgbData = new int[w * h];
        img.getRGB(imageRgbData, 0, w, 0, 0, w, h);
        int length = imageRgbData.length;
        int i;
        for (i = 0; i < length; ++i) {
            imageRgbData[i] = (imageRgbData[i] & 0xFF000000) + mask;
        }
        Image tinted = Image.createRGBImage(imageRgbData, w, h, true);
        System.gc();
        return tinted;
    }

    /**
     * range is reset to -1, -1 and the loop keeps going after a match, so the last segment whose
     * half-open span [firstIndex, lastIndex) holds key wins. With spans [0,5) and [3,8), key 4
     * takes the second segment's colours.
     */
    public static void findRange(int range[], Vector segments, int key) {
        range[0] = -1;
        range[1] = -1;
        if (segments == null) {
            return;
        }
        int i = 0;
        while (i < segments.size()) {
            Segment s = (Segment) segments.elementAt(i);
            if (key >= s.firstIndex && key < s.lastIndex) {
                range[0] = s.backColor;
                range[1] = s.fontColor;
            }
            ++i;
        }
    }

    public String translate(String str) {
        return str;
    }
}
