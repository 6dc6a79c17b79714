/*
 * Holds the values one list entry needs for drawing: a reader, a start and end, a font, an extent,
 * spacing, an id, a colour and the Graphics target. Also has a helper that parses integers and
 * falls back to -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ListItem {
    public int extent;
    public int start;
    public int end;
    public ContentReader reader;
    public BitmapFont font;
    public int spacing;
    public int itemId;
    public int color;
    public Graphics graphics;

    public ListItem(final Graphics graphics, final int itemId, final ContentReader reader, final int start, final int end, final BitmapFont font, final int extent, final int spacing, final int length, final int color) {
        this.reader = reader;
        this.start = start;
        this.end = end;
        this.extent = extent;
        this.font = font;
        this.spacing = spacing;
        this.itemId = itemId;
        this.color = color;
        this.graphics = graphics;
    }

    public ListItem() {
    }

    /**
     * Returns -1 for null, for the empty string and for any text Integer.parseInt rejects: "42"
     * gives 42, while "4x" gives -1.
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
