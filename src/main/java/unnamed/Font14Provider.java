package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Sprite-based font renderer that extends CharSetRenderer.
 * Renders text glyphs from a pre-baked sprite sheet.
 */
public final class Font14Provider extends CharSetRenderer {

    /** Sprite sheet loaded lazily from /a/fonts/en14.png */
    private static Image sheet = null;

    /** Cache of tinted sheet images, keyed by Integer(color) */
    private static Hashtable glyphCache;

    /** Glyph offsets array - set in constructor */
    private int[] glyphOffsets;

    /** Character map string - set in constructor */
    private String charMap;

    /** Singleton instance */
    private static Font14Provider instance = null;

    /**
     * Default constructor. Sets up glyphOffsets and charMap.
     * Size parameter 14 passed to super.
     */
    public Font14Provider() {
        super((byte) 14);
        // The table holds 88 ascending values, one more than the 87 characters of charMap. A
        // character added to or removed from charMap needs its entry added or removed at the same
        // position here, and in the copy held by the other constructor.
        this.glyphOffsets = new int[]{
            0, 13, 24, 36, 49, 59, 68, 82, 95, 99, 106,
            118, 127, 142, 156, 170, 180, 195, 205, 214, 225,
            237, 249, 266, 278, 289, 300, 309, 321, 330, 340,
            350, 356, 367, 378, 382, 388, 398, 402, 419, 430,
            441, 452, 464, 470, 478, 485, 495, 505, 520, 530,
            539, 549, 558, 569, 579, 589, 599, 609, 620, 630,
            640, 651, 655, 661, 666, 681, 692, 701, 717, 730,
            737, 743, 748, 755, 766, 774, 780, 785, 789, 796,
            800, 804, 807, 812, 820, 827, 839
        };
        // The superclass field refers to this same array, not a copy, so changing an element
        // through either name changes both.
        this.offsets = glyphOffsets;
        this.charMap = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";
        this.charSet = charMap;
    }

    /**
     * Secondary constructor passing a value on to the superclass.
     *
     * @param color the value passed to super along with size 14
     */
    public Font14Provider(int color) {
        // Objects built here are separate from the shared instance returned by getInstance and
        // getInstanceWith.
        super(color, (byte) 14);
        this.glyphOffsets = new int[]{
            0, 13, 24, 36, 49, 59, 68, 82, 95, 99, 106,
            118, 127, 142, 156, 170, 180, 195, 205, 214, 225,
            237, 249, 266, 278, 289, 300, 309, 321, 330, 340,
            350, 356, 367, 378, 382, 388, 398, 402, 419, 430,
            441, 452, 464, 470, 478, 485, 495, 505, 520, 530,
            539, 549, 558, 569, 579, 589, 599, 609, 620, 630,
            640, 651, 655, 661, 666, 681, 692, 701, 717, 730,
            737, 743, 748, 755, 766, 774, 780, 785, 789, 796,
            800, 804, 807, 812, 820, 827, 839
        };
        this.offsets = glyphOffsets;
        this.charMap = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";
        this.charSet = charMap;
    }

    /**
     * @return singleton instance with color=0
     */
    public static Font14Provider getInstance() {
        // Color is set to 0 only when the instance is first built; later calls keep whatever color
        // getInstanceWith set last.
        if (instance == null) {
            instance = new Font14Provider();
            instance.setColor(0);
        }
        return instance;
    }

    /**
     * @return singleton instance with specified color
     */
    public static Font14Provider getInstanceWith(int color) {
        if (instance == null) {
            instance = new Font14Provider();
        }
        // Every caller shares this one instance, so the color set here stays in effect for
        // getInstance callers as well.
        instance.setColor(color);
        return instance;
    }

    /**
     * Lazy loads the font14 sprite sheet.
     *
     * @return the font14 sprite sheet Image
     */
    private static Image loadSheet() {
        if (sheet == null) {
            try {
                sheet = Image.createImage("/a/fonts/en14.png");
            } catch (IOException e) {
                throw new RuntimeException(e.toString());
            }
        }
        return sheet;
    }

    /**
     * Returns the sheet image for the given color, tinting the loaded sheet.
     * If color=0, returns the base (untinted) sheet.
     * Tinted images are cached in the glyphCache Hashtable.
     */
    protected final Image createImage(int color) {
        // Color 0 skips the cache and returns the shared untinted sheet.
        if (color == 0) {
            return loadSheet();
        }

        // Sheet and cache are static, so all instances share them. Nothing here removes entries,
        // so the cache grows by one image per distinct non-zero color.
        if (glyphCache == null) {
            glyphCache = new Hashtable();
        }

        // Check cache
        image = (Image) glyphCache.get(new Integer(color));
        // image is an inherited field, not a local, so the returned image is also left in it.
        if (image != null) {
            return image;
        }

        // Tint and cache
        image = tint(loadSheet(), color);
        glyphCache.put(new Integer(color), image);
        return image;
    }
}
