/*
 * Draws text from a glyph strip image loaded from /a/fonts/la14.png, with 14 passed to the parent
 * constructor. The parent CharSetRenderer is given a table of glyph positions and the characters
 * they stand for. One shared instance is handed out through getInstance, and its colour is global
 * to all callers. The strip is loaded once and kept in a static field; colour 0 uses it as is,
 * while other colours get a tinted copy that is made once and cached per colour for the whole
 * class.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class LargeFont extends CharSetRenderer {
    private static Image fontImage;
    private static Hashtable glyphCache;
    private int[] glyphOffsets;
    private String glyphChars;
    private static LargeFont instance;

    public LargeFont() {
        super((byte)14);
        // Offsets only increase. They are kept in step with glyphChars, and both are passed to the
        // parent through offsets and charSet.
        glyphOffsets = new int[]{
                3,18,32,45,59,72,87,100,114,127,139,154,160,169,180,193,204,222,236,250,264,277,292,304,317,
                325,338,353,368,380,396,410,420,433,444,453,464,474,485,496,505,515,524,536,546,554,560,569,580,
                587,601,612,623,634,645,656,666,675,684,692,703,714,724,737,747,758,767,777,786,794,812,824,834,
                851,866,878,886,893,902,915,924,933,942,948,956,964,972,978,985,995,1005,1019,1031,1040,1052,1063,
                1075,1085,1097,1108,1119,1130
        };
        glyphChars = "A\u018fBC\u00c7DEFG\u011fH\u0131IJKLMNO\u00d6PQRS\u015fTU\u00dcV\u015eXYZa\u0259bc" +
                "\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";
        offsets = glyphOffsets;
        charSet = glyphChars;
    }

    /**
     * Sets up the same tables as the no-argument constructor, and also hands the colour to the
     * parent constructor.
     */
    public LargeFont(final int color) {
        super(color, (byte)14);
        glyphOffsets = new int[]{
                3,18,32,45,59,72,87,100,114,127,139,154,160,169,180,193,204,222,236,250,264,277,292,304,317,
                325,338,353,368,380,396,410,420,433,444,453,464,474,485,496,505,515,524,536,546,554,560,569,580,
                587,601,612,623,634,645,656,666,675,684,692,703,714,724,737,747,758,767,777,786,794,812,824,834,
                851,866,878,886,893,902,915,924,933,942,948,956,964,972,978,985,995,1005,1019,1031,1040,1052,1063,
                1075,1085,1097,1108,1119,1130
        };
        glyphChars = "A\u018fBC\u00c7DEFG\u011fH\u0131IJKLMNO\u00d6PQRS\u015fTU\u00dcV\u015eXYZa\u0259bc" +
                "\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";
        offsets = glyphOffsets;
        charSet = glyphChars;
    }

    /**
     * The first call creates the shared instance with colour 0. Later calls return it as it is, even
     * if getInstance(int) has changed its colour since.
     */
    public static LargeFont getInstance() {
        if (LargeFont.instance == null) {
            (LargeFont.instance = new LargeFont()).setColor(0);
        }
        return LargeFont.instance;
    }

    /**
     * Unlike getInstance(), a new instance here is not set to 0 first; it goes straight to the
     * requested colour.
     */
    public static LargeFont getInstance(final int color) {
        if (LargeFont.instance == null) {
            LargeFont.instance = new LargeFont();
        }
        // Recolours the one shared object, so every caller of getInstance sees the new colour too.
        LargeFont.instance.setColor(color);
        return LargeFont.instance;
    }

    /**
     * Loads the strip on first use only. An IOException, such as one for a missing resource,
     * becomes a RuntimeException that carries only the exception's text.
     */
    private static Image loadImage() {
        if (LargeFont.fontImage == null) {
            try {
                LargeFont.fontImage = Image.createImage("/a/fonts/la14.png");
            } catch (IOException e) {
                throw new RuntimeException(e.toString());
            }
        }
        return LargeFont.fontImage;
    }

    /**
     * Colour 0 returns the untinted shared strip. Any other colour is looked up in the static
     * cache, keyed by an Integer of the colour, and tinting runs only on a miss, so a second
     * request for the same colour reuses the first copy. The cache is shared by all LargeFont
     * objects, and no entry is ever removed from it.
     */
    protected final Image createImage(final int color) {
        if (color == 0) {
            return loadImage();
        }
        // The cache is created on the first request for a non-zero colour.
        if (LargeFont.glyphCache == null) {
            LargeFont.glyphCache = new Hashtable();
        }
        // image is overwritten on every call and holds only the image last returned.
        this.image = (Image) LargeFont.glyphCache.get(new Integer(color));
        if (this.image != null) {
            return this.image;
        }
        this.image = tint(loadImage(), color);
        LargeFont.glyphCache.put(new Integer(color), this.image);
        return this.image;
    }

    static {
        LargeFont.fontImage = null;
        LargeFont.instance = null;
    }
}
