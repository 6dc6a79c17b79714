/*
 * Supplies one shared bitmap font whose glyph strip is a PNG resource, loaded on first use and
 * kept in a static field for all instances. getInstance creates the single instance on its first
 * call and sets its colour to 0. The constructor hands the offsets table and the character string
 * to the inherited offsets and charSet fields. createImage returns the untouched strip for colour
 * 0. For any other colour it returns a tinted copy, built once per colour value and kept in a
 * static Hashtable.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageFont extends CharSetRenderer
{
    /**
     * Loaded by loadFontImage on the first request and never reloaded, so every tinted copy is
     * built from the same strip.
     */
    private static Image fontImage = null;
    /**
     * Maps an Integer colour value to its tinted strip. It is created on the first non-zero colour
     * request, and entries are never removed, so each distinct colour keeps one image for the life
     * of the class.
     */
    private static Hashtable glyphCache;

    /**
     * Handed to the inherited offsets field by the constructor; the values rise steadily from the
     * first entry to the last.
     */
    private int[] glyphOffsets = {
        5, 23, 41, 57, 74, 91, 109, //0-6
        125, 142, 160, 173, 192, 200, 211, //7-13
        225, 242, 256, 277, 295, 313, 330, //14-20
        347, 365, 380, 395, 406, 423, 441, //21-27
        460, 476, 495, 513, 526, 541, 554, //28-34
        567, 581, 593, 607, 621, 631, 644, // 35-41
        656, 670, 684, 693, 701, 712, 725, //42-48
        734, 751, 765, 779, 792, 807, 821, //49-55
        832, 844, 855, 865, 878, 892, 905, //56-62
        922, 934, 947, 959, 971, 983, 993, //63-69
        1016, 1030, 1043, 1064, 1083, 1097, 1108, //70-76
        1117, 1128, 1145, 1155, 1165, 1178, 1185, //77-83
        1196, 1205, 1215, 1223, 1232, 1245, 1257, //84-90
        1273, 1289, 1302, 1316, 1330, 1344, 1357, //91-97
        1372, 1385, 1398, 1412}; //98-101

    private String charset = "A\u018fBC\u00c7DEFG\u011fH\u0131IJKLMNO\u00d6PQRS\u015fTU\u00dcV\u015eXYZa\u0259bc\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";

    private static ImageFont instance = null;

    public ImageFont()
    {
        super((byte)20);
        offsets = glyphOffsets;
        charSet = charset;
    }

    /**
     * Later calls return the same object without resetting the colour, so a colour set by one
     * caller stays for the next.
     */
    public static ImageFont getInstance(){

        if(instance == null){
            instance = new ImageFont();
            instance.setColor(0);
        }
        return instance;
    }

    /**
     * A failed load is turned into an unchecked RuntimeException that carries only the exception's
     * text.
     */
    private static Image loadFontImage()
    {
        if (fontImage == null)
        {
            try
            {
                fontImage = Image.createImage("/a/fonts/la20.png");
            }
            catch (IOException e)
            {
                throw new RuntimeException(e.toString());
            }
        }
        return fontImage;
    }

    /**
     * Colour 0 uses the base strip unchanged. Any other colour is recoloured once and cached by
     * its colour value. The result is also left in image.
     */
    protected final Image createImage(int color)
    {
        if (color == 0)
        {
            return loadFontImage();
        }

        if(glyphCache == null)
            glyphCache = new Hashtable();
        // The lookup also assigns image, so a cache hit leaves the cached strip in the inherited
        // field.
        image = (Image)glyphCache.get(new Integer(color));
        if (image != null)
        {
            return image;
        }

        // On a miss the tint is built from the base strip, never from another tinted copy.
        image = tint(loadFontImage(), color);
        glyphCache.put(new Integer(color), image);
        return image;
    }
}
