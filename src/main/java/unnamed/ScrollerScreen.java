/*
 * Screen whose content is a ListScroller, built lazily on first paint and sized to the parent's
 * content area minus the scroll bar cap. Key and pointer events go to the parent screen first and
 * reach the scroller only when the parent declines them. Subclasses fill the view in onViewReady,
 * which runs once, right after the view is created.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

public abstract class ScrollerScreen extends BufferedScreen {
    public ListScroller view;
    private Point pressPoint;

    public ScrollerScreen() {
        super(null, false);
    }

    public ScrollerScreen(short title[], byte alt) {
        super(title, false);
    }

    protected final void initContent() {
        if (this.view != null) {
            return;
        }
        Graphics gc;
        // Draws straight to the screen under low memory or when unbuffered, otherwise into the
        // back buffer.
        if (Application.hasLowMemory || !this.buffered) {
            gc = this.getGraphics();
        } else {
            gc = this.backBuffer.getGraphics();
        }
        this.view = new ListScroller(gc, this.computeContentRect(),
                this.skin == null ? null : this.skin.backgroundImage);
        this.view.onStart(1);
        System.out.println("");
        this.onViewReady();
    }

    /**
     * Narrows the parent's content area by the scroll bar cap on the left. For example, x 0 and
     * width 240 with a cap of 6 become x 6 and width 234.
     */
    protected final Rect computeContentRect() {
        Rect rect = new Rect(super.computeContentRect());
        rect.x += ImageScrollBar.capWidth;
        rect.width -= ImageScrollBar.capWidth;
        return rect;
    }

    protected abstract void onViewReady();

    protected final void paintContent(Graphics g) {
        if (this.view == null) {
            this.initContent();
        }
        this.view.paint();
    }

    public boolean handleKey(int keyCode, boolean pressed) {
        if (super.handleKey(keyCode, pressed)) {
            return true;
        }
        if (this.view.handleKey(keyCode, pressed)) {
            return true;
        }
        return false;
    }

    public final void onHide() {
        this.view.stopFling();
        super.onHide();
    }

    /**
     * The press point and pointerDown are recorded before the parent sees the event, so the
     * release logic knows where the gesture began even when the parent consumed the press.
     */
    public final boolean handlePointerPressed(int x, int y) {
        this.pressPoint = new Point(x, y);
        this.view.pointerDown = true;
        if (super.handlePointerPressed(x, y)) {
            return true;
        }
        if (this.view.handlePointerPressed(x, y)) {
            this.onUpdate();
            System.gc();
            return true;
        }
        return false;
    }

    public boolean handlePointerDragged(int x, int y) {
        if (super.handlePointerDragged(x, y)) {
            return true;
        }
        this.view.onDrag(x, y);
        return true;
    }

    public boolean handlePointerReleased(int x, int y) {
        if (this.actionBar.isMenuOpen()) {
            return super.handlePointerReleased(x, y);
        }
        // A gesture that started inside the view ends there, and the method then returns false.
        // One that started elsewhere, or with no press recorded, is offered to the parent instead.
        if (this.pressPoint != null && this.view.bounds.contains(this.pressPoint.x, this.pressPoint.y)) {
            this.view.pointerDown = false;
            this.view.onPointerReleased(x, y);
        } else if (super.handlePointerReleased(x, y)) {
            return true;
        }
        return false;
    }
}
