/*
 * Supplies one bitmap font made of three parts: a glyph sheet image, a charset whose characters
 * GlyphEncoder turns into glyph codes through glyphCodes, and the glyphX positions that both
 * constructors hand to the base renderer as offsets. A single shared instance is reached through
 * getInstance. createImage serves the plain sheet for colour 0 and tinted copies for other
 * colours. The tinted copies are kept in a static table, so each colour is tinted once per class.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class PersianFont14 extends BaseTextRenderer {
    
    private static Image sheet = null;
    private static Hashtable imageCache;
    
    /**
     * Like the colour constructor below, it assigns offsets only after super returns, and both
     * constructors pass the byte 12 to the base class.
     */
    public PersianFont14() { super((byte) 12); offsets = this.glyphX; }
    /**
     * offsets is set after super() returns, since glyphX is only initialized at that point.
     * Code in the base constructor would still see it unset.
     */
    public PersianFont14(int color) { super(color, (byte) 12); offsets = this.glyphX; }
    
    private int[] glyphX = {0, 8, 15, 21, 28, 35, 42, 50, 56, 63, 70, 76, 84, 90, 97, 104, 111, 115, 120, 126, 130, 134, 137, 140, 144, 150, 157, 161, 165, 171, 179, 186, 193, 197, 202, 207, 213, 223, 232, 240, 248, 257, 267, 273, 277, 281, 286, 294, 302, 307, 311, 320, 328, 333, 337, 346, 354, 359, 365, 371, 378, 385, 390, 397, 402, 408, 414, 417, 421, 430, 439, 447, 454, 464, 471, 474, 477, 487, 495, 502, 508, 520, 531, 538, 544, 556, 567, 573, 579, 588, 597, 603, 609, 622, 633, 641, 647, 656, 662, 671, 677, 686, 692, 701, 708, 717, 724, 732, 740, 748, 755, 765, 774, 788, 802, 811, 820, 835, 848, 858, 867, 883, 896, 906, 915, 931, 944, 950, 954, 958, 962, 966, 970, 977, 982, 988, 993, 1000, 1006, 1015, 1021, 1028, 1035, 1043, 1050, 1056, 1063, 1071, 1078, 1085, 1091, 1099, 1106, 1110, 1115, 1127, 1138, 1143, 1148, 1160, 1171, 1176, 1181, 1193, 1204, 1209, 1212, 1224, 1236, 1240, 1244, 1248, 1252, 1257, 1260, 1265, 1271};
    private short[] glyphCodes = {175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164, 166, 167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146, 147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131, 129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46, 43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172, 172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172, 172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1};
    /**
     * Holds Arabic-script letters, ASCII digits and punctuation, Arabic diacritics and the letters
     * a to f. Every encoder call here passes it together with glyphCodes and the numbers 39 and
     * 49.
     */
    private String charset = "\u0622\u0623\u0625\u0627\u0628\u067E\u062A\u062B\u062C\u0686\u062D\u062E\u062F\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063A\u0641\u0642\u0643\u06AF\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06CC\u064A\u0626\u06210123456789:=-%/[]{}.\u060C\u061B)(\u00AB\u00BB!\u061F'\"\u0652\u0651\u064E\u0650\u064F\u064B\u064D\u064Cabcdef";
    
    private static PersianFont14 instance = null;
    
    /**
     * Created lazily with color 0, with no synchronization around the null check.
     */
    public static PersianFont14 getInstance() {
        if (instance == null)
            instance = new PersianFont14(0);
        return instance;
    }
    
    /**
     * Reuses the single instance and overwrites its color, so callers holding it see the latest
     * color.
     */
    public static PersianFont14 getInstance(int color) {
        if (instance == null)
            instance = new PersianFont14(color);
        instance.setColor(color);
        return instance;
    }
    
    /**
     * The sheet is loaded once per class and then shared. Tinted variants are all derived from
     * this image.
     */
    private static Image loadSheet() throws IOException {
        if (sheet == null) {
            // A missing resource makes this throw IOException out to the caller; sheet stays null,
            // so the next call tries again.
            sheet = Image.createImage("/a/fonts/h14b.png");
        }
        return sheet;
    }
    
    public final short[] toShortArray(String text) {
        // Wraps the text in a fresh StringBuffer and goes through encodeLatin rather than encode,
        // the only difference from encodeBuffer.
        return GlyphEncoder.encodeLatin(charset, glyphCodes, 39, 49, new StringBuffer(text));
    }
    
    public final short[] encodeBuffer(StringBuffer text) {
        return GlyphEncoder.encode(charset, glyphCodes, 39, 49, text);
    }
    
    public final short[] encodeString(String text) {
        // Convenience form of encodeBuffer for a String.
        return encodeBuffer(new StringBuffer(text));
    }
    
    public final short[] encodeBufferWithFlag(StringBuffer text, boolean fixedWidth) {
        return GlyphEncoder.encode(charset, glyphCodes, 39, 49, text, true);
    }
    
    /**
     * Color 0 bypasses the cache and returns the original sheet. Other colors are tinted on first
     * request and then served from the static table.
     */
    protected final Image createImage(int color) throws IOException {
        if (color == 0)
            return loadSheet();
        if (imageCache == null)
            imageCache = new Hashtable();
        // The colour is boxed because Hashtable keys are objects; a fresh Integer still finds the
        // entry because lookup uses equals.
        this.image = (Image)imageCache.get(new Integer(color));
        if (this.image != null)
            return this.image;
        // On a miss the shared sheet is tinted, left in image as well, and stored, so any instance
        // that later asks for this colour skips tinting.
        this.image = tint(loadSheet(), color);
        imageCache.put(new Integer(color), this.image);
        return this.image;
    }
}
