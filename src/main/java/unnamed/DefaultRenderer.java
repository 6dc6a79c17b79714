/*
 * Bitmap text renderer drawn from the /a/fonts/en20.png image, shared through a lazily created
 * instance. getInstance picks the colour variant, and createImage supplies the image for a
 * variant: the base image for variant 0, and for any other variant the result of tint on it,
 * produced once and then kept in a cache keyed by variant.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class DefaultRenderer extends CharSetRenderer {
    private static DefaultRenderer instance = null;
    private static Image fontImage = null;
    private static Hashtable glyphCache;
    /**
     * Increasing positions matched in order with the characters of charset; the constructor hands
     * both to the inherited offsets and charSet fields.
     */
    private int[] charOffsets = {0, 17, 31, 47, 65, 78, 91, 109, 126, 132, 142, 158, 170, 192, 209, 229, 243, 262, 276, 288, 303, 319, 336, 359, 373, 389, 403, 416, 432, 444, 459, 472, 480, 495, 510, 515, 522, 536, 543, 565, 579, 595, 610, 625, 634, 644, 654, 668, 682, 702, 714, 727, 740, 751, 766, 780, 794, 807, 822, 836, 849, 864, 878, 886, 893, 899, 919, 932, 945, 968, 984, 996, 1003, 1010, 1019, 1035, 1045, 1052, 1059, 1065, 1074, 1079, 1085, 1090, 1095, 1106, 1116, 1132};
    private String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";

    public DefaultRenderer() {
        super((byte) 20);
        offsets = charOffsets;
        charSet = charset;
    }

    /**
     * Variant 0 is set only when the instance is first created. Later calls return the shared
     * instance with whatever variant getInstance(int) set last.
     */
    public static DefaultRenderer getInstance() {
        if (instance == null) {
            instance = new DefaultRenderer();
            instance.setColor(0);
        }
        return instance;
    }

    public static DefaultRenderer getInstance(int variant) {
        if (instance == null) {
            instance = new DefaultRenderer();
        }
        // Unlike getInstance(), this resets the variant on every call, so the last caller's colour
        // applies to everyone holding the shared instance.
        instance.setColor(variant);
        return instance;
    }

    private static Image loadFontImage() {
        // Loaded once and reused as the source of every tinted variant.
        if (fontImage == null) {
            try {
                fontImage = Image.createImage("/a/fonts/en20.png");
            } catch (IOException e) {
                // Only the message text is carried over, and a missing resource becomes an
                // unchecked exception.
                throw new RuntimeException(e.toString());
            }
        }
        return fontImage;
    }

    @Override
    protected final Image createImage(int variant) {
        if (variant == 0) {
            return loadFontImage();
        }
        // Created on the first request for a non-zero variant.
        if (glyphCache == null) {
            glyphCache = new Hashtable();
        }
        // The result is also left in the inherited image field.
        image = (Image) glyphCache.get(new Integer(variant));
        if (image != null) {
            return image;
        }
        // Example: a first request for variant 5 tints the base image and stores it under 5; later
        // requests for 5 return the stored image.
        image = tint(loadFontImage(), variant);
        glyphCache.put(new Integer(variant), image);
        return image;
    }
}
