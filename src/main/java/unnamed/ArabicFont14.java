/*
 * Renders text in a 14-size Arabic bitmap font. It uses the same charset and glyph tables as the
 * 12-size font, with its own offsets table and image resource. Encoding methods pass these tables
 * to GlyphEncoder and return short arrays, and each constructor gives the offsets table to the
 * inherited renderer. The base image and its tinted copies live in static fields, so all instances
 * of this class share one loaded image and one cached copy per color.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ArabicFont14 extends BaseTextRenderer {
    /**
     * Untinted font image, loaded when first needed and shared by all instances. It is separate
     * from the 12-size font's image.
     */
    private static Image fontImage = null;
    /**
     * Tinted images keyed by Integer color. The table is created lazily and kept while the class
     * is loaded.
     */
    private static Hashtable imageCache;
    /**
     * Each constructor hands this table to the inherited offsets field. Its values differ from the
     * 12-size table, while charset and glyphIndexes are the same.
     */
    private int[] charOffsets =
        new int[] {
            3, 7, 16, 23, 30, 37, 43, 49, 57, 65, 71, 78, 84, 90,
            97, 104, 111, 115, 120, 126, 130, 134, 137, 140, 144,
            150, 157, 161, 165, 171, 179, 186, 193, 198, 204, 211,
            219, 227, 234, 242, 250, 257, 265, 273, 277, 281, 286,
            294, 302, 307, 311, 320, 328, 334, 338, 347, 355, 361,
            367, 373, 380, 387, 392, 399, 404, 410, 416, 419, 423,
            432, 441, 449, 456, 466, 473, 476, 479, 489, 497, 504,
            510, 522, 533, 540, 546, 558, 568, 575, 581, 590, 599,
            605, 611, 624, 635, 643, 649, 658, 664, 673, 679, 688,
            694, 703, 710, 719, 726, 734, 742, 750, 757, 767, 776,
            790, 804, 813, 822, 837, 850, 860, 869, 885, 898, 908,
            917, 933, 946, 952, 956, 960, 964, 968, 972, 979, 984,
            990, 995, 1002, 1008, 1017, 1023, 1030, 1037, 1045,
            1052, 1058, 1065, 1073, 1080, 1087, 1093, 1101, 1108,
            1112, 1117, 1129, 1140, 1145, 1150, 1162, 1173, 1178,
            1183, 1195, 1206, 1211, 1214, 1226, 1238, 1242, 1246,
            1250, 1254, 1259, 1262, 1267, 1273
        };
    private short[] glyphIndexes =
        new short[] {
            175, 174, 174, 175, 173, 172, 172, 173, 171, 170,
            170, 171, 169, 168, 168, 169, 165, 164, 166, 167,
            161, 160, 162, 163, 157, 156, 158, 159, 153, 152,
            154, 155, 149, 148, 150, 151, 145, 144, 146, 147,
            141, 140, 142, 143, 137, 136, 138, 139, 135, 134,
            134, 135, 133, 132, 132, 133, 131, 130, 130, 131,
            129, 128, 128, 129, 127, 126, 126, 127, 123, 122,
            124, 125, 119, 118, 120, 121, 115, 114, 116, 117,
            111, 110, 112, 113, 107, 106, 108, 109, 103, 102,
            104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90,
            92, 93, 87, 86, 88, 89, 83, 82, 84, 85, 79, 78, 80,
            81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69,
            65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60, 61, 59,
            58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44,
            46, 47, 45, 44, 46, 43, 172, 172, 172, 33, 172, 172,
            172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172,
            172, 172, 37, 172, 172, 172, 38, 172, 172, 172, 39,
            172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172,
            42, 172, 172, 172, 32, 172, 172, 172, 31, 172, 172,
            172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172,
            172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25,
            172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172,
            22, 172, 172, 172, 21, 172, 172, 172, 20, 172, 172,
            172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172,
            172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14,
            172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172,
            11, 172, 172, 172, 10, 172, 172, 172, 9, 172, 172,
            172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172,
            172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172,
            172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172,
            172, -1
        };
    private String charset = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";
    /**
     * Shared instance made by the getInstance methods. The public constructors can still create
     * others.
     */
    private static ArabicFont14 instance = null;

    /**
     * Keeps the current color of an existing instance. Only a first call creates an instance, and
     * that one gets color 0.
     */
    public static ArabicFont14 getInstance() {
        if (instance == null)
            instance = new ArabicFont14(0);
        return instance;
    }

    /**
     * Creates the shared instance with the given color if needed, then resets its color on every
     * call.
     */
    public static ArabicFont14 getInstance(int color) {
        if (instance == null)
            instance = new ArabicFont14(color);
        instance.setColor(color);
        return instance;
    }

    /**
     * A failed load throws IOException and leaves fontImage null, so the next call retries the
     * load.
     */
    private static Image loadFontImage() throws IOException {
        if (fontImage == null)
            fontImage = Image.createImage("/a/fonts/ar/h14b.png");

        return fontImage;
    }

    /**
     * Calls the base constructor that takes no color.
     */
    public ArabicFont14() {
        super((byte) 14);
        offsets = charOffsets;
    }

    /**
     * Public here, unlike in the 12-size font, so a caller can build an instance with its own
     * color apart from the shared one.
     */
    public ArabicFont14(int color) {
        super(color, (byte) 14);
        offsets = charOffsets;
    }

    /**
     * Encodes a new StringBuffer copy of text with encodeLatin. A null text throws
     * NullPointerException.
     */
    public final short[] toShortArray(String text) {
        return GlyphEncoder.encodeLatin(charset, glyphIndexes, 39,
                                        49, new StringBuffer(text));
    }

    public final short[] encodeBuffer(StringBuffer buffer) {
        return GlyphEncoder.encode(charset, glyphIndexes, 39,
                                          49, buffer);
    }
    
    /**
     * Wraps the string and goes through encodeBuffer, so it uses encode rather than the
     * encodeLatin path that toShortArray takes.
     */
    public final short[] encodeString(String string) {
        return encodeBuffer(new StringBuffer(string));
    }
    
    public final short[] encodeBufferWithFlag(StringBuffer buffer, boolean flag) {
        // The flag argument is ignored and true is always passed on.
        return GlyphEncoder.encode(charset, glyphIndexes, 39,
        49, buffer, true);
    }
    /**
     * Returns the shared base image for color 0. For any other color it returns a cached tint, or
     * makes one from the base image and stores it in both imageCache and the inherited image
     * field.
     */
    protected final Image createImage(int color) throws IOException {
        if (color == 0)
            return loadFontImage();
        else {
            if (imageCache == null)
                imageCache = new Hashtable();
            // Equal color values box to equal Integer keys, so repeated requests for one color
            // reuse one entry.
            image = (Image) imageCache.get(new Integer(color));
            if (image != null)
                return image;
            else {
                image = tint(loadFontImage(), color);
                imageCache.put(new Integer(color), image);
                return image;
            }
        }
    }
}
