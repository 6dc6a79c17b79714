/*
 * Base class for drawable controls that hold optional glyph text, bounds, a target Graphics and a
 * focus flag. show and hide set and clear the flag and call the onShow and onHide hooks that
 * subclasses may override, and isShown reports the flag. Subclasses draw in paint through
 * getGraphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget
{
    protected short[] text;
    
    public boolean visible = true;
    public Rect bounds;
    private Graphics graphics;
    protected boolean focused;
    
    public Widget() {
        bounds = null;
        graphics = null;
        focused = false;
    }
    
    public Widget(final Graphics graphics, final Rect bounds) {
        this.bounds = null;
        this.graphics = null;
        focused = false;
        this.graphics = graphics;
        this.bounds = bounds;
    }
    
    public Widget(final short[] text) {
        bounds = null;
        graphics = null;
        focused = false;
        this.text = text;
    }
    
    public final void setGraphics(final Graphics graphics) {
        this.graphics = graphics;
    }
    
    public abstract void paint();
    
    public final Graphics getGraphics() {
        return graphics;
    }
    
    public void show() {
        focused = true;
        onShow();
    }
    
    public void hide() {
        focused = false;
        onHide();
    }
    
    protected void onShow() {
    }
    
    protected void onHide() {
    }
    
    public final boolean isShown() {
        return focused;
    }
    
    /**
     * Returns false, so by default no key is handled.
     */
    public boolean handleKey(final int keyCode, final boolean repeated) {
        return false;
    }
    
    public boolean handleTouch(final int x, final int y) {
        return false;
    }
    
    public void setBounds(final int y, final int x, final int width) {
        // the height is computed against the previous bounds
        bounds = new Rect(x, y, width, computeHeight());
    }
    
    /**
     * The default keeps the current height, so it needs bounds already set; subclasses that
     * override it can lay out from scratch.
     */
    protected int computeHeight() {
        return bounds.height;
    }
    
    public int getHeight() {
        return bounds.height;
    }
}
