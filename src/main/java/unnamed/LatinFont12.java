/*
 * Renders text from the glyph strip /a/fonts/la12.png, with 12 passed to the parent constructor.
 * The parent CharSetRenderer is given the glyph position table and the matching character string.
 * A single shared object comes from getInstance, so a colour set by one caller applies to all. The
 * strip is read once into a static field; colour 0 draws with it directly, and other colours use a
 * tinted copy built once per colour and kept in a static table.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class LatinFont12 extends CharSetRenderer {
    private static Image fontImage;
    private static Hashtable glyphCache;
    private int[] glyphOffsets;
    private String glyphChars;
    private static LatinFont12 instance;

    public LatinFont12() {
        super((byte)12);
        // Offsets only increase. They are kept in the same order as glyphChars, and both reach the
        // parent as offsets and charSet.
        glyphOffsets = new int[]{
                3,14,25,36,47,58,69,79,91,101,110,123,128,135,144,154,163,177,188,200,212,222,234,243,253,
                260,271,282,294,304,317,328,337,346,355,363,372,380,388,397,403,412,420,428,437,443,448,455,
                464,470,481,489,498,507,516,525,533,540,547,553,562,571,579,590,598,606,613,621,629,635,649,
                659,667,680,693,702,710,716,722,732,738,747,753,758,765,771,777,783,788,796,804,814,824,832,
                841,850,859,868,878,886,895,903
        };
        glyphChars = "A\u018fBC\u00c7DEFG\u011fH\u0131IJKLMNO\u00d6PQRS\u015fTU\u00dcV\u015eXYZa\u0259bc\u00e7defg\u011f" +
                "h\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";
        offsets = glyphOffsets;
        charSet = glyphChars;
    }

    /**
     * Builds the same tables as the default constructor and also passes the colour to the parent.
     */
    public LatinFont12(final int color) {
        super(color, (byte)12);
        glyphOffsets = new int[]{
                3,14,25,36,47,58,69,79,91,101,110,123,128,135,144,154,163,177,188,200,212,222,234,243,253,
                260,271,282,294,304,317,328,337,346,355,363,372,380,388,397,403,412,420,428,437,443,448,455,
                464,470,481,489,498,507,516,525,533,540,547,553,562,571,579,590,598,606,613,621,629,635,649,
                659,667,680,693,702,710,716,722,732,738,747,753,758,765,771,777,783,788,796,804,814,824,832,
                841,850,859,868,878,886,895,903
        };
        glyphChars = "A\u018fBC\u00c7DEFG\u011fH\u0131IJKLMNO\u00d6PQRS\u015fTU\u00dcV\u015eXYZa\u0259bc\u00e7defg\u011f" +
                "h\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";
        offsets = glyphOffsets;
        charSet = glyphChars;
    }

    /**
     * Creates the single instance with colour 0 on first use. Afterwards it returns the instance
     * with whatever colour was last set.
     */
    public static LatinFont12 getInstance() {
        if (LatinFont12.instance == null) {
            (LatinFont12.instance = new LatinFont12()).setColor(0);
        }
        return LatinFont12.instance;
    }

    /**
     * A newly made instance is not set to colour 0 here first; it takes the given colour directly.
     */
    public static LatinFont12 getInstance(final int color) {
        if (LatinFont12.instance == null) {
            LatinFont12.instance = new LatinFont12();
        }
        // Changes the colour for every holder of the shared instance, not only for this caller.
        LatinFont12.instance.setColor(color);
        return LatinFont12.instance;
    }

    /**
     * Reads the strip only while the static field is null. An IOException is rethrown unchecked,
     * carrying just its text.
     */
    private static Image loadImage() {
        if (LatinFont12.fontImage == null) {
            try {
                LatinFont12.fontImage = Image.createImage("/a/fonts/la12.png");
            } catch (IOException e) {
                throw new RuntimeException(e.toString());
            }
        }
        return LatinFont12.fontImage;
    }

    /**
     * Colour 0 gives the plain strip. For other colours the static table, keyed by an Integer of
     * the colour, is checked first, and tint runs only on a miss, so asking twice for the same
     * colour tints once. Entries are shared across LatinFont12 objects, and none are removed.
     */
    protected final Image createImage(final int color) {
        if (color == 0) {
            return loadImage();
        }
        // The table is created when the first non-zero colour is requested.
        if (LatinFont12.glyphCache == null) {
            LatinFont12.glyphCache = new Hashtable();
        }
        // The image field is replaced on each call and keeps only the latest result.
        this.image = (Image) LatinFont12.glyphCache.get(new Integer(color));
        if (this.image != null) {
            return this.image;
        }
        this.image = tint(loadImage(), color);
        LatinFont12.glyphCache.put(new Integer(color), this.image);
        return this.image;
    }

    static {
        LatinFont12.fontImage = null;
        LatinFont12.instance = null;
    }
}
