package unnamed;

import java.util.Vector;

/**
 * Draws one laid-out line (a ListItem made by ItemCursor); ranges holds the Segments to highlight.
 */
public abstract class ItemRenderer {
    /**
     * Each item carries its start, end, extent, spacing and color as ItemCursor laid them out.
     */
    public abstract void render(ListItem item, int x, int y, Vector ranges, boolean rotated);
}
