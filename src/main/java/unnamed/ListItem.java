package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds layout values for one list entry. Its fields are public and written directly.
 */
public class ListItem {
    public int x;
    public int y;
    public int width;
    public ContentReader style;
    public BitmapFont font;
    public int height;
    public int itemId;
    public int flags;
    public Graphics graphics;

    public ListItem(final Graphics graphics, final int itemId, final ContentReader style, final int y, final int width, final BitmapFont font, final int x, final int height, final int n, final int flags) {
        this.style = style;
        this.y = y;
        this.width = width;
        this.x = x;
        this.font = font;
        this.height = height;
        this.itemId = itemId;
        this.flags = flags;
        this.graphics = graphics;
    }

    public ListItem() {
    }

    /**
     * Returns -1 for null, empty or unparsable text.
     */
    public static int parseIntOrDefault(final String s, final int n) {
        if (s == null) {
            return -1;
        }
        try {
            if (s.length() > 0) {
                return Integer.parseInt(s);
            }
            return -1;
        }
        catch (Exception ex) {
            return -1;
        }
    }
}
