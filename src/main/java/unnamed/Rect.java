package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Rect
{
    public int x;
    public int y;
    public int width;
    public int height;
    
    public Rect() {
    }
    
    public Rect(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    public Rect(final Rect rect) {
        x = rect.x;
        y = rect.y;
        width = rect.width;
        height = rect.height;
    }
    
    public final String toString() {
        return new StringBuffer().append("x:").append(x).append(", y:").append(y).append(", width:").append(width).append(", height:").append(height).toString();
    }
    
    /**
     * Edges are inclusive: a rect at x 0 with width 10 contains x 0 through 10, one column more
     * than fill() paints.
     */
    public final boolean contains(final int n, final int n2) {
        return n >= x && n <= x + width && n2 >= y && n2 <= y + height;
    }
    
    /**
     * Arguments are x, y, width and height of the other box. Boxes that only touch edges do not
     * overlap and give an empty 0,0,0,0 rect, never null.
     */
    public final Rect intersect(final int n, final int n2, final int n3, final int n4) {
        if (n < x + width && x < n + n3 && n2 < y + height && y < n2 + n4) {
            final int max = Math.max(n, x);
            final int min = Math.min(n + n3, x + width);
            final int max2 = Math.max(n2, y);
            return new Rect(max, max2, min - max, Math.min(n2 + n4, y + height) - max2);
        }
        return new Rect(0, 0, 0, 0);
    }
    
    public final void inflate(final int n) {
        x -= n;
        width += n * 2;
        y -= n;
        height += n * 2;
    }
    
    public final void fill(final Graphics graphics) {
        graphics.fillRect(x, y, width, height);
    }
    
    /**
     * Width and height minus one so the outline covers the same pixels as fill().
     */
    public final void drawOutline(final Graphics graphics) {
        graphics.drawRect(x, y, width - 1, height - 1);
    }
    
    /**
     * Width and height shrink by 2n and go negative if n exceeds half of either; nothing clamps
     * them.
     */
    public final void inset(final int n) {
        x += n;
        width -= n * 2;
        y += n;
        height -= n * 2;
    }
    
    public final int getRight() {
        return x + width;
    }
    
    public final int getBottom() {
        return y + height;
    }
}
