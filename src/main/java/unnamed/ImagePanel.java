/*
 * Base for list row items that paint themselves at a given y and x shift and may react to keys or
 * pointer taps. Each constructor applies the current ImageFactory.type through setMode, which sets
 * highlighted. Subclasses supply paint and containsPoint; the key and pointer hooks return false,
 * meaning unhandled, unless overridden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ImagePanel {
    public Rect bounds = null;
    private boolean disabled = false;
    public short[] codes;
    protected boolean dirty;
    protected int mode;
    protected boolean highlighted;

    public abstract void paint(Graphics graphics, int y, int xShift);

    public void disable() {
        this.disabled = true;
    }

    public void enable() {
        this.disabled = false;
    }

    public final boolean isDisabled() {
        return this.disabled;
    }

    public boolean handleKey(int keyCode, boolean repeating) {
        return false;
    }

    public void setBounds(int x, int width) {
        // Height is the list row height and y starts at 0; setTop places the row later.
        this.bounds = new Rect(x, 0, width, ItemScrollList.rowHeight);
    }

    /**
     * bounds is null after the codes and no-argument constructors until setBounds runs, so this
     * and setTop need setBounds first.
     */
    public int getHeight() {
        return this.bounds.height;
    }

    public void setTop(int y) {
        this.bounds.y = y;
    }

    public void hide() {
        // Hiding only disables the panel; bounds and codes stay as they are.
        this.disable();
    }

    public abstract boolean containsPoint(int x, int y);

    public boolean handlePointer(int x, int y) {
        return false;
    }

    public final void markDirty() {
        this.dirty = true;
    }

    public final void setMode(int type) {
        this.mode = type;
        // Types 2 and 3 turn highlighting on; 0, 1 and any other value turn it off.
        switch (type) {
            case 0:
            case 1: {
                this.highlighted = false;
                break;
            }
            case 2:
            case 3: {
                this.highlighted = true;
                break;
            }
            default: {
                this.highlighted = false;
            }
        }
    }

    public ImagePanel(Rect rect) {
        this.bounds = new Rect(rect);
        this.setMode(ImageFactory.type);
    }

    public ImagePanel(short[] codes) {
        this.codes = codes;
        this.setMode(ImageFactory.type);
    }

    public ImagePanel() {
        this.setMode(ImageFactory.type);
    }
}
