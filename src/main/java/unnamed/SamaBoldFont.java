/*
 * Holds the tables for a size-20 sprite font whose characters and glyph codes are passed to
 * GlyphEncoder, and supplies its sprite sheet, plain or tinted, through the BaseTextRenderer hook.
 * Both constructors put the same offsets, code table, character map and joining settings into this
 * object and its inherited fields, and getInstance builds one shared object through the private
 * constructor. The three encode methods turn text into short arrays, each passing charMap,
 * glyphCodes and the fixed values 39 and 49. The sheet image and the cache of tinted copies are
 * static, so every instance shares them.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Renderer for the l20b sprite font, with joining-form tables
 * passed to the GlyphEncoder encoding routines.
 */
public final class SamaBoldFont extends BaseTextRenderer {

    /** Sprite sheet (lazy-loaded) */
    private static Image sheet = null;

    /** Cache: Integer(color) -> tinted Image */
    private static Hashtable glyphCache;

    /**
     * Strictly increasing values; the constructors also assign this same array to the inherited
     * offsets field, so both names refer to one array.
     */
    private int[] glyphOffsets;

    /**
     * Code table given to GlyphEncoder alongside charMap on each encode call; it is built per
     * instance, not shared.
     */
    private short[] glyphCodes;

    /**
     * Characters in the order GlyphEncoder pairs them with glyphCodes; the same string goes into
     * every encode call.
     */
    private String charMap;

    /** Lazily created singleton instance */
    private static SamaBoldFont instance = null;

    /**
     * Private constructor used by getInstance.
     */
    private SamaBoldFont(int ignored) {
        // The int argument is not read; it only separates this constructor's signature from the
        // public one. This path passes 0 and the size 20 to the superclass, while the public
        // constructor passes only the size.
        super(0, (byte) 20);
        // Same values as in the public constructor; the two copies must be kept identical, or
        // objects made by getInstance and by new SamaBoldFont() would draw differently.
        this.glyphOffsets = new int[] {
            8, 14, 22, 31, 37, 45, 52, 59, 65, 73, 80, 87, 94, 100, 120, 132, 145, 150, 159, 167, 176, 185,
            192, 198, 204, 218, 232, 241, 249, 256, 269, 282, 296, 302, 314, 327, 339, 354, 366, 378, 392, 404, 417,
            430, 441, 447, 453, 472, 490, 497, 505, 522, 541, 549, 557, 574, 593, 600, 611, 622, 634, 646, 654, 668,
            680, 693, 705, 711, 717, 735, 750, 762, 772, 786, 796, 804, 809, 826, 841, 855, 868, 894, 916, 931, 942,
            968, 989, 999, 1007, 1025, 1042, 1051, 1058, 1085, 1108, 1119, 1131, 1146, 1165, 1177, 1189, 1204, 1223,
            1238, 1252, 1272, 1290, 1304, 1318, 1338, 1356, 1377, 1396, 1429, 1460, 1481, 1500, 1534, 1565, 1581, 1597,
            1625, 1652, 1668, 1683, 1712, 1738, 1751, 1762, 1774, 1785, 1798, 1808, 1823, 1833, 1848, 1858, 1875, 1892,
            1910, 1933, 1951, 1968, 1986, 2009, 2027, 2043, 2062, 2084, 2102, 2118, 2137, 2160, 2167, 2174, 2198, 2221,
            2227, 2234, 2259, 2282, 2288, 2295, 2320, 2343, 2349, 2354, 2379, 2402, 2410, 2415, 2424, 2431, 2439, 2445,
            2454, 2462, 2463, 2477, 2496, 2511, 2530, 2544, 2563
        };
        // This table is handed to GlyphEncoder together with charMap on every encode call, so
        // changing either one changes what all three encode methods return. The last entry is -1.
        this.glyphCodes = new short[] {
            175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164,
            166, 167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146,
            147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131,
            129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111,
            110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87,
            86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65,
            63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46,
            43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172,
            172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172,
            172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26,
            172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172,
            172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172,
            172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9,
            172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3,
            172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1
        };
        // The map has 84 characters and goes with glyphCodes to every encode call. Reordering or
        // inserting characters changes the encoding results.
        this.charMap = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b" +
                "\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698" +
                "\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a" +
                "\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648" +
                "\u0624\u0647\u0629\u06cc\u064a\u0626\u0621" +
                "0123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"" +
                "\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";
        // offsets is assigned after glyphOffsets is filled, so the inherited field refers to the
        // finished array.
        this.offsets = glyphOffsets;
        // These joining settings are inherited fields; this class only sets them, and both
        // constructors must set the same numbers.
        this.joiningEnabled = true;
        this.primaryLigature = 75;
        this.secondaryLigature = 74;
        this.medialForm = 168;
        this.finalForm = 172;
        this.initialForm = 8;
        this.ligatureBaseIndex = 177;
    }

    /**
     * Public constructor with size 20.
     */
    public SamaBoldFont() {
        // Builds the same tables as the private constructor but calls the superclass with the size
        // only.
        super((byte) 20);
        this.glyphOffsets = new int[] {
            8, 14, 22, 31, 37, 45, 52, 59, 65, 73, 80, 87, 94, 100, 120, 132, 145, 150, 159, 167, 176, 185,
            192, 198, 204, 218, 232, 241, 249, 256, 269, 282, 296, 302, 314, 327, 339, 354, 366, 378, 392, 404, 417,
            430, 441, 447, 453, 472, 490, 497, 505, 522, 541, 549, 557, 574, 593, 600, 611, 622, 634, 646, 654, 668,
            680, 693, 705, 711, 717, 735, 750, 762, 772, 786, 796, 804, 809, 826, 841, 855, 868, 894, 916, 931, 942,
            968, 989, 999, 1007, 1025, 1042, 1051, 1058, 1085, 1108, 1119, 1131, 1146, 1165, 1177, 1189, 1204, 1223,
            1238, 1252, 1272, 1290, 1304, 1318, 1338, 1356, 1377, 1396, 1429, 1460, 1481, 1500, 1534, 1565, 1581, 1597,
            1625, 1652, 1668, 1683, 1712, 1738, 1751, 1762, 1774, 1785, 1798, 1808, 1823, 1833, 1848, 1858, 1875, 1892,
            1910, 1933, 1951, 1968, 1986, 2009, 2027, 2043, 2062, 2084, 2102, 2118, 2137, 2160, 2167, 2174, 2198, 2221,
            2227, 2234, 2259, 2282, 2288, 2295, 2320, 2343, 2349, 2354, 2379, 2402, 2410, 2415, 2424, 2431, 2439, 2445,
            2454, 2462, 2463, 2477, 2496, 2511, 2530, 2544, 2563
        };
        // Copy of the code table from the private constructor, trailing -1 included; edit both
        // together.
        this.glyphCodes = new short[] {
            175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164,
            166, 167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146,
            147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131,
            129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111,
            110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87,
            86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65,
            63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46,
            43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172,
            172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172,
            172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26,
            172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172,
            172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172,
            172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9,
            172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3,
            172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1
        };
        this.charMap = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b" +
                "\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698" +
                "\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a" +
                "\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648" +
                "\u0624\u0647\u0629\u06cc\u064a\u0626\u0621" +
                "0123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"" +
                "\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";
        this.offsets = glyphOffsets;
        this.joiningEnabled = true;
        this.primaryLigature = 75;
        this.secondaryLigature = 74;
        this.medialForm = 168;
        this.finalForm = 172;
        this.initialForm = 8;
        this.ligatureBaseIndex = 177;
    }

    /** @return singleton instance */
    public static SamaBoldFont getInstance() {
        // The object comes from the private constructor, so getInstance never returns one made by
        // the public constructor, and every later call returns this first object.
        if (instance == null) {
            instance = new SamaBoldFont(0);
        }
        return instance;
    }

    /**
     * Lazy-loads the sprite sheet from /a/fonts/l20b.png.
     */
    private static Image loadSheet() throws IOException {
        // If createImage throws, sheet stays null and the IOException reaches the caller, so the
        // next call tries the load again.
        if (sheet == null) {
            sheet = Image.createImage("/a/fonts/l20b.png");
        }
        return sheet;
    }

    /**
     * Encodes the given string through GlyphEncoder.encodeLatin.
     *
     * @param text the string to encode
     * @return the encoded glyph data
     */
    public final short[] toShortArray(String text) {
        // Unlike the other two encode methods this uses encodeLatin, on a new StringBuffer built
        // from text; a null text throws NullPointerException from the StringBuffer constructor
        // before GlyphEncoder is reached.
        return GlyphEncoder.encodeLatin(this.charMap, this.glyphCodes, 39, 49, new StringBuffer(text));
    }

    /**
     * Encodes the buffer with the values 39 and 49.
     */
    public final short[] encodeBuffer(StringBuffer buf) {
        // The caller's own buffer object is passed on, not a copy.
        return GlyphEncoder.encode(this.charMap, this.glyphCodes, 39, 49, buf);
    }

    /**
     * Encodes the buffer with the values 39 and 49; the flag passed on is always true.
     *
     * @param buf the text buffer
     * @param flag not used
     * @return the encoded glyph data
     */
    public final short[] encodeBufferWithFlag(StringBuffer buf, boolean flag) {
        // Same call as encodeBuffer plus a sixth argument fixed at true, so callers get the same
        // result whatever flag they pass.
        return GlyphEncoder.encode(this.charMap, this.glyphCodes, 39, 49, buf, true);
    }

    /**
     * Returns the sprite sheet for the given color.
     * color=0 returns raw sheet. Non-zero: tinted and cached.
     */
    protected final Image createImage(int color) throws IOException {
        // Colour 0 returns the shared untinted sheet and adds nothing to the cache.
        if (color == 0) {
            return loadSheet();
        }
        // The cache is static and created on the first non-zero colour; this class only adds
        // entries and never removes them.
        if (glyphCache == null) {
            glyphCache = new Hashtable();
        }
        // Both the lookup and the tint overwrite the inherited image field. For example, a first
        // call with 0xFF0000 misses, tints the sheet and stores it under Integer(0xFF0000); a
        // second call with 0xFF0000 returns that stored image without tinting again.
        image = (Image) glyphCache.get(new Integer(color));
        if (image != null) {
            return image;
        }
        // loadSheet may throw IOException here, in which case nothing is cached for this colour.
        image = tint(loadSheet(), color);
        glyphCache.put(new Integer(color), image);
        return image;
    }
}
