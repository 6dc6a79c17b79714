/*
 * Mutable axis-aligned rectangle with public integer fields, used for layout, hit tests and
 * clipping.
 */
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
    
    public final boolean contains(final int px, final int py) {
        // Both edges are inclusive, so Rect(0, 0, 10, 10) contains (10, 10), one pixel past the
        // filled area.
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }
    
    public final Rect intersect(final int otherX, final int otherY, final int otherWidth, final int otherHeight) {
        // The overlap test is strict, so rectangles that only touch, such as x 0..10 and 10..20,
        // count as disjoint and yield an empty Rect at the origin rather than null.
        if (otherX < x + width && x < otherX + otherWidth && otherY < y + height && y < otherY + otherHeight) {
            final int left = Math.max(otherX, x);
            final int right = Math.min(otherX + otherWidth, x + width);
            final int top = Math.max(otherY, y);
            return new Rect(left, top, right - left, Math.min(otherY + otherHeight, y + height) - top);
        }
        return new Rect(0, 0, 0, 0);
    }
    
    public final void inflate(final int amount) {
        // A negative amount shrinks the rectangle the same way inset does.
        x -= amount;
        width += amount * 2;
        y -= amount;
        height += amount * 2;
    }
    
    public final void fill(final Graphics graphics) {
        graphics.fillRect(x, y, width, height);
    }
    
    public final void drawOutline(final Graphics graphics) {
        // drawRect covers width + 1 by height + 1 pixels, so 1 is taken off to keep the outline
        // inside the filled area.
        graphics.drawRect(x, y, width - 1, height - 1);
    }
    
    /**
     * Width and height shrink by twice the amount and go negative if the amount exceeds half of
     * either; nothing clamps them.
     */
    public final void inset(final int amount) {
        x += amount;
        width -= amount * 2;
        y += amount;
        height -= amount * 2;
    }
    
    public final int getRight() {
        return x + width;
    }
    
    public final int getBottom() {
        return y + height;
    }
}
