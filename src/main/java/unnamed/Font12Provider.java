package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Variant of Font14Provider at size 12, using the en12 sprite sheet.
 */
public final class Font12Provider extends CharSetRenderer {

    /** Sprite sheet loaded lazily from /a/fonts/en12.png */
    private static Image sheet = null;

    /** Cache of tinted sheet images, keyed by Integer(color) */
    private static Hashtable glyphCache;

    /** Glyph offsets array - set in constructor */
    private int[] glyphOffsets;

    /** Character map string - set in constructor */
    private String charMap;

    /** Singleton instance */
    private static Font12Provider instance = null;

    /**
     * Default constructor. Sets up glyphOffsets and charMap.
     * Size parameter 12 passed to super.
     */
    public Font12Provider() {
        super((byte) 12);
        // The table holds 88 ascending values starting at 1, one more than the 87 characters of
        // charMap. Add or remove entries at the same position as charMap changes, and in the copy
        // held by the other constructor.
        this.glyphOffsets = new int[]{
            1, 9, 17, 25, 36, 43, 50, 60, 70, 74, 79,
            87, 95, 106, 116, 127, 134, 145, 153, 160, 168,
            177, 186, 199, 207, 216, 224, 231, 240, 246, 255,
            262, 267, 275, 283, 286, 290, 298, 301, 314, 321,
            330, 339, 347, 352, 358, 363, 371, 379, 390, 397,
            404, 411, 418, 426, 433, 441, 448, 457, 464, 472,
            480, 488, 491, 496, 499, 510, 518, 525, 537, 547,
            553, 557, 561, 566, 575, 580, 584, 589, 591, 596,
            599, 602, 605, 609, 614, 620, 629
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
     * @param color the value passed to super along with size 12
     */
    public Font12Provider(int color) {
        // Objects built here are separate from the shared instance returned by getInstance and
        // getInstanceWith.
        super(color, (byte) 12);
        this.glyphOffsets = new int[]{
            1, 9, 17, 25, 36, 43, 50, 60, 70, 74, 79,
            87, 95, 106, 116, 127, 134, 145, 153, 160, 168,
            177, 186, 199, 207, 216, 224, 231, 240, 246, 255,
            262, 267, 275, 283, 286, 290, 298, 301, 314, 321,
            330, 339, 347, 352, 358, 363, 371, 379, 390, 397,
            404, 411, 418, 426, 433, 441, 448, 457, 464, 472,
            480, 488, 491, 496, 499, 510, 518, 525, 537, 547,
            553, 557, 561, 566, 575, 580, 584, 589, 591, 596,
            599, 602, 605, 609, 614, 620, 629
        };
        this.offsets = glyphOffsets;
        this.charMap = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";
        this.charSet = charMap;
    }

    /**
     * @return singleton instance with color=0
     */
    public static Font12Provider getInstance() {
        // Color is set to 0 only when the instance is first built; later calls keep whatever color
        // getInstanceWith set last.
        if (instance == null) {
            instance = new Font12Provider();
            instance.setColor(0);
        }
        return instance;
    }

    /**
     * @return singleton instance with specified color
     */
    public static Font12Provider getInstanceWith(int color) {
        if (instance == null) {
            instance = new Font12Provider();
        }
        // Every caller shares this one instance, so the color set here stays in effect for
        // getInstance callers as well.
        instance.setColor(color);
        return instance;
    }

    /**
     * Lazy loads the font12 sprite sheet.
     *
     * @return the font12 sprite sheet Image
     */
    private static Image loadSheet() {
        if (sheet == null) {
            try {
                sheet = Image.createImage("/a/fonts/en12.png");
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

        // Sheet and cache are static and apart from Font14Provider's. Nothing here removes
        // entries, so the cache grows by one image per distinct non-zero color.
        if (glyphCache == null) {
            glyphCache = new Hashtable();
        }

        // Check cache
        image = (Image) glyphCache.get(new Integer(color));
        if (image != null) {
            return image;
        }

        // Tint and cache
        image = tint(loadSheet(), color);
        glyphCache.put(new Integer(color), image);
        return image;
    }
}
