/*
 * Scrolls a stack of ImagePanel items inside a fixed rectangle, either vertically or, when
 * horizontal is set, along the x axis, and responds to keys, taps and drags. The scroll position
 * is held as firstVisible, the index of the topmost painted item, plus offset, the pixels of that
 * item already scrolled past. currentOffset and totalHeight turn that pair into absolute figures
 * for the scrollbar. Key presses and taps move the position directly through scrollForward and
 * scrollBack, and scheduleRedraw then starts a thread running run for a delayed full redraw. Drags
 * pass motion to ScrollerDragTask and ScrollAnimator threads, which read and change the position
 * through the static accessors at the end; the flinging, painting, running and stopRequested flags
 * make the pointer handlers wait for those threads before touching that state.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public final class ListScroller extends Widget implements CancelCheck, Runnable {

    private Image backgroundImage;
    /**
     * Pixels moved per arrow key press, and per horizontal tap; the vertical tap distance is also
     * derived from it.
     */
    private static int scrollStep = 20;
    private Vector items;
    /**
     * Index into items of the first item painted; together with offset it forms the scroll
     * position.
     */
    private int firstVisible;
    /**
     * Pixels of the firstVisible item already scrolled past, normally between 0 and that item's
     * height.
     */
    private int offset;
    private boolean horizontal;
    private Point startPoint;
    /**
     * Drag distance from the press, stored as a float for the drag thread, which reads it through
     * getDragOffset.
     */
    private float dragOffset;
    private int startOffset;
    /**
     * Set by waitForPaint while it waits for the drag thread to finish, and read by that thread
     * through isPainting.
     */
    private boolean painting;
    /**
     * True while a ScrollerDragTask thread is active; moveTo sets it and clearFlinging resets it.
     */
    private boolean flinging;
    /**
     * Stays 0 until onStart is called; paintScrollbar draws nothing while it is 0.
     */
    private int state;
    /**
     * Sum of all item heights, or -1 when it must be recomputed; addItem resets it because a new
     * item changes the total.
     */
    private int cachedHeight;
    /**
     * Created lazily by paintScrollbar and dropped by addItem so that the next paint builds it
     * again.
     */
    private ImageScrollBar scrollbar;
    /**
     * True while the redraw thread started by scheduleRedraw is inside run; stopFling spins on it.
     */
    private boolean running;
    /**
     * Read by the redraw thread through isCancelled so that stopFling can abort the pending
     * redraw.
     */
    private boolean stopRequested;
    public boolean pointerDown;
    protected boolean dragging;
    /**
     * Screen centre, computed once from the viewer clip on the first tap and shared by all
     * instances.
     */
    private static Point center;
    /**
     * Distance from the centre, in pixels, of the synthetic drag point that a tap produces when
     * centerOnTap is off.
     */
    private static int snapDistance;
    private boolean centerOnTap;
    protected long flingStartTime;
    private int lastPosition;
    protected int direction;
    /**
     * Milliseconds handed to the drag threads through getFlingTimeStep.
     */
    private long flingTimeStep;
    protected int flingStart;

    static {
        // center stays null until the first tap, because the viewer graphics are needed to compute
        // it.
        ListScroller.center = null;
        ListScroller.snapDistance = 50;
    }

    public ListScroller(Graphics graphics, Rect rect, Image backgroundImage) {
        super(graphics, rect);
        this.firstVisible = 0;
        this.cachedHeight = -1;
        this.dragging = false;
        // This is the only assignment to centerOnTap, so taps always take the page-scroll branch
        // in onPointerReleased.
        this.centerOnTap = true;
        this.flingTimeStep = 15L;
        this.backgroundImage = backgroundImage;
        this.items = new Vector();
    }

    /**
     * Each added item invalidates the cached total height and the scrollbar, so both are rebuilt
     * from the new item list on next use.
     */
    public final void addItem(final ImagePanel imagePanel) {
        if (this.items.size() == 0 && this.isShown()) {
            imagePanel.disable();
        }
        // PagedListView items are marked circular and keep their own bounds; all others are
        // stretched to this list's width and x.
        if (imagePanel instanceof PagedListView) {
            ((PagedListView) imagePanel).circular = true;
        }
        else {
            imagePanel.bounds.width = this.bounds.width;
            imagePanel.bounds.x = this.bounds.x;
        }
        if (this.horizontal) {
            imagePanel.markDirty();
        }
        this.items.addElement(imagePanel);
        this.scrollbar = null;
        this.cachedHeight = -1;
    }

    public final void paint() {
        this.paint(this.getGraphics());
    }

    public final void paint(final Graphics graphics) {
        if (!Application.hasLowMemory) {
            // Restores the list's own rectangle from the background image, copying the same region
            // to the same place (anchor 20 is TOP|LEFT), so that old items are covered before
            // repainting; this is skipped when memory is low.
            graphics.drawRegion(this.backgroundImage, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, Sprite.TRANS_NONE, this.bounds.x, this.bounds.y, 20);
        }
        // The first item starts offset pixels above the top edge, so its scrolled-past part is
        // clipped away.
        int itemTop = this.bounds.y - this.offset;
        this.items.size();
        final ClipScope graphicsClip;
        (graphicsClip = new ClipScope(graphics)).clipTo(this.bounds);
        for (int i = this.firstVisible; i < this.items.size(); ++i) {
            final ImagePanel imagePanel = (ImagePanel) this.items.elementAt(i);
            if (this.horizontal && !(imagePanel instanceof PagedListView)) {
                // In horizontal mode the distance from the top is mirrored into a distance from
                // the right edge, so items advance leftwards.
                imagePanel.paint(graphics, this.bounds.getRight() - (itemTop - this.bounds.y), this.bounds.x);
            }
            else {
                imagePanel.paint(graphics, itemTop, this.bounds.x);
            }
            // Heights accumulate so that each item begins where the previous one ended.
            itemTop += imagePanel.getHeight();
            // Items past the far edge (the bottom, or the left edge when horizontal) are not painted.
            if (itemTop > this.bounds.y + this.viewportSize()) {
                break;
            }
        }
        graphicsClip.restoreClip();
        if (this.pointerDown) {
            // The scrollbar is drawn only while the pointer is held down.
            this.paintScrollbar();
        }
    }

    private void paintScrollbar() {
        // Nothing is drawn until onStart has set state to 1.
        if (this.state == 0) {
            return;
        }
        if (this.scrollbar == null) {
            // The bar sits immediately left of the list, ImageScrollBar.capWidth wide, full list
            // height.
            final Rect rect = new Rect(this.bounds.x - ImageScrollBar.capWidth, this.bounds.y, ImageScrollBar.capWidth, this.bounds.height);
            this.scrollbar = new ImageScrollBar(this.getGraphics(), rect, this.backgroundImage);
            if (this.horizontal) {
                rect.x += ImageScrollBar.capWidth;
                rect.y -= ImageScrollBar.capWidth;
                rect.height = this.bounds.width;
                this.scrollbar.setVertical();
            }
        }
        final int totalHeight = this.totalHeight();
        final int currentOffset = this.currentOffset();
        // Example: total 500, offset 400 and viewport 200 give visibleEnd 600, which is clamped to
        // 500, so the thumb ends exactly at the bottom.
        int visibleEnd = this.viewportSize() + currentOffset;
        if (visibleEnd > totalHeight) {
            visibleEnd = totalHeight;
        }
        this.scrollbar.setProgress(currentOffset, visibleEnd, totalHeight);
        this.scrollbar.paint();
        GameViewer.flushCurrent();
    }

    /**
     * Computed once by summing every item's height and then served from cachedHeight until addItem
     * clears it; an empty list gives 0.
     */
    public final int totalHeight() {
        if (this.cachedHeight != -1) {
            return this.cachedHeight;
        }
        this.cachedHeight = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            final ImagePanel imagePanel = (ImagePanel) this.items.elementAt(i);
            this.cachedHeight += imagePanel.getHeight();
        }
        return this.cachedHeight;
    }

    public final boolean handleKey(int keyCode, final boolean repeated) {
        // The superclass gets the key first and wins if it handles it.
        if (super.handleKey(keyCode, repeated)) {
            return true;
        }
        // in horizontal layout the arrow keys are rotated
        if (this.horizontal) {
            // In horizontal mode codes -4 and -3 become the scrolling codes -1 and -2, while -2
            // and -1 become -4 and -3, which the switch below does not handle.
            switch (keyCode) {
                case -4: {
                    keyCode = -1;
                    break;
                }
                case -3: {
                    keyCode = -2;
                    break;
                }
                case -2: {
                    keyCode = -4;
                    break;
                }
                case -1: {
                    keyCode = -3;
                    break;
                }
            }
        }
        switch (keyCode) {
            case -2: {
                return this.scrollForward(ListScroller.scrollStep, true);
            }
            case -1: {
                return this.scrollBack(ListScroller.scrollStep, true);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Moves the position back by distance, stepping firstVisible backwards through earlier items
     * until offset is non-negative. Example: firstVisible 2, offset 5, distance 20 gives offset
     * -15; stepping to item 1 with height 40 gives offset 25. It stops at 0 at the very top and
     * always returns true.
     */
    private boolean scrollBack(final int distance, final boolean redraw) {
        this.offset -= distance;
        if (this.firstVisible == 0 && this.offset <= 0) {
            this.offset = 0;
            if (redraw) {
                this.scheduleRedraw();
            }
            return true;
        }
        // Each step moves to the previous item and adds its full height to offset, converting a
        // negative remainder into a position inside that item.
        while (this.offset < 0) {
            --this.firstVisible;
            if (this.firstVisible != -1) {
                final ImagePanel imagePanel = (ImagePanel) this.items.elementAt(this.firstVisible);
                this.offset += imagePanel.getHeight();
            }
            else {
                // Running past index 0 restores index 0 and pins offset to the top.
                ++this.firstVisible;
                this.offset = 0;
                break;
            }
        }
        if (redraw) {
            this.scheduleRedraw();
        }
        return true;
    }

    public final int viewportSize() {
        if (this.horizontal) {
            return this.bounds.width;
        }
        return this.bounds.height;
    }

    /**
     * Moves the position forward by distance and returns false without moving when the list is
     * empty or already at its end.
     */
    private boolean scrollForward(final int distance, final boolean redraw) {
        if (this.firstVisible >= this.items.size()) {
            return false;
        }
        // Scrolling may overshoot the content end by up to 50 pixels; once the viewport's far edge
        // reaches totalHeight plus 50, further forward moves are refused.
        if (this.currentOffset() + this.viewportSize() >= this.totalHeight() + 50) {
            return false;
        }
        this.offset += distance;
        // While offset covers the whole current item, the position steps to the next item and
        // offset loses that item's height. Example: heights 30, offset 25 plus 20 gives 45, so
        // firstVisible becomes 1 and offset 15. The last item is never stepped past, so offset can
        // exceed its height during overshoot.
        for (ImagePanel imagePanel = (ImagePanel) this.items.elementAt(this.firstVisible); this.offset >= imagePanel.getHeight() && this.firstVisible < this.items.size() - 1; imagePanel = (ImagePanel) this.items.elementAt(this.firstVisible)) {
            ++this.firstVisible;
            if (this.firstVisible == this.items.size()) {
                break;
            }
            this.offset -= imagePanel.getHeight();
        }
        if (redraw) {
            this.scheduleRedraw();
        }
        return true;
    }

    /**
     * Stops any running drag and pending redraw, refreshes the screen and scrollbar, then starts a
     * thread that runs run for a deferred redraw.
     */
    private void scheduleRedraw() {
        this.stopFling();
        GameViewer.updateCurrent();
        this.paintScrollbar();
        // Set before the thread starts so that a stopFling issued immediately afterwards still
        // waits for this thread.
        this.running = true;
        (new Thread(this)).start();
    }

    public final boolean handlePointerPressed(int x, final int y) {
        // Any active drag thread must finish before the start position is recorded, or it could
        // overwrite offset afterwards.
        this.waitForPaint();
        this.startPoint = new Point(x, y);
        // startOffset and startPoint anchor all later drag distances in moveTo.
        this.startOffset = this.offset;
        this.flingStartTime = System.currentTimeMillis();
        this.flingStart = y;
        this.lastPosition = y;
        return super.handleTouch(x, y);
    }

    /**
     * When a drag thread is active, this raises painting, polls every 10 ms until the thread
     * clears flinging, and then repaints the list once so the screen matches the final offset.
     */
    private void waitForPaint() {
        if (!this.flinging) {
            return;
        }
        this.painting = true;
        while (this.flinging) {
            ProgressTimer.sleep(10);
        }
        this.painting = false;
        if (Application.hasLowMemory) {
            GameViewer.updateCurrent();
        }
        else {
            this.paint(GameViewer.getViewerGraphics());
        }
        GameViewer.flushCurrent();
    }

    public final void onDrag(final int x, final int y) {
        if (this.startPoint == null) {
            return;
        }
        if (this.horizontal) {
            // Movement of 14 pixels or less along the scroll axis does not count as a drag, so a
            // slightly shaky tap stays a tap.
            if (Math.abs(this.startPoint.x - x) > 14) {
                this.dragging = true;
                this.moveTo(x, y, true);
            }
        }
        else if (Math.abs(this.startPoint.y - y) > 14) {
            this.dragging = true;
            this.moveTo(x, y, true);
        }
    }

    /**
     * Records the drag offset and direction, restarts the fling measurement whenever the direction
     * reverses, and starts the drag thread if none is running.
     */
    protected final void moveTo(final int x, final int y, final boolean recordFling) {
        int dir = 0;
        if (this.horizontal) {
            // The horizontal drag offset is measured from startOffset minus x, the vertical one
            // from y minus the press point; the two use different bases.
            this.dragOffset = this.startOffset - x;
            // dir is 1 when x decreases, that is, when content is dragged leftwards.
            if (x < this.lastPosition) {
                dir = 1;
            }
            else {
                dir = -1;
            }
            // On a reversal, flingStart and flingStartTime restart at the turning point, so fling
            // speed is measured only over the latest stroke.
            if (this.direction != dir && x != this.lastPosition && recordFling) {
                this.direction = dir;
                this.flingStart = x;
                this.flingStartTime = System.currentTimeMillis();
            }
            this.lastPosition = x;
        }
        else {
            this.dragOffset = y - this.startPoint.y;
            // dir is 1 when y increases, that is, when the finger moves downwards.
            if (y > this.lastPosition) {
                dir = 1;
            }
            else {
                dir = -1;
            }
            if (this.direction != dir && y != this.lastPosition && recordFling) {
                this.direction = dir;
                this.flingStart = y;
                this.flingStartTime = System.currentTimeMillis();
            }
            this.lastPosition = y;
        }
        // flinging guards against starting a second ScrollerDragTask while one is running.
        if (!this.flinging) {
            this.flinging = true;
            (new Thread(new ScrollerDragTask(this))).start();
        }
    }

    public final boolean onPointerReleased(final int x, final int y) {
        this.waitForPaint();
        if (this.dragging) {
            // Only a vertical drag hands the release point to ScrollAnimator; a horizontal drag
            // release starts no thread.
            if (!this.horizontal) {
                (new Thread(new ScrollAnimator(this, y))).start();
            }
        }
        else {
            if (ListScroller.center == null) {
                final Graphics viewerGraphics = GameViewer.getViewerGraphics();
                ListScroller.center = new Point(viewerGraphics.getClipWidth() / 2, viewerGraphics.getClipHeight() / 2);
            }
            this.startPoint = new Point(x, y);
            // a tap scrolls towards the side of the screen that was touched
            if (this.centerOnTap) {
                final Graphics viewerGraphics = GameViewer.getViewerGraphics();
                if (this.horizontal) {
                    if (center.x < this.startPoint.x) {
                        this.scrollForward(ListScroller.scrollStep, true);
                    }
                    else {
                        this.scrollBack(ListScroller.scrollStep, true);
                    }
                }
                else if (center.y < this.startPoint.y) {
                    // Vertical taps move almost a full page. Example: with a height of 300 and
                    // RecordStoreUtil.mode 1 the step is 300 - 20 = 280 pixels, and with mode 2 it
                    // is 260.
                    this.scrollForward(this.bounds.height - ListScroller.scrollStep * RecordStoreUtil.mode, true);
                }
                else {
                    this.scrollBack(this.bounds.height - ListScroller.scrollStep * RecordStoreUtil.mode, true);
                }
                // Under low memory the whole current view is redrawn instead of painting this list
                // directly.
                if (Application.hasLowMemory) {
                    GameViewer.redrawCurrent();
                }
                else {
                    this.paint(viewerGraphics);
                    GameViewer.flushCurrent();
                }
            }
            else if (this.horizontal) {
                if (center.x < this.startPoint.x) {
                    // The synthetic target lies snapDistance pixels from the centre, on the side
                    // opposite the tap, and is passed through moveTo like a real drag.
                    this.moveTo(center.x - ListScroller.snapDistance, center.y, true);
                }
                else {
                    this.moveTo(center.x + ListScroller.snapDistance, center.y, true);
                }
            }
            else if (center.y < this.startPoint.y) {
                this.moveTo(center.x, center.y - ListScroller.snapDistance, true);
            }
            else {
                this.moveTo(center.x, center.y + ListScroller.snapDistance, true);
            }
        }
        // Cleared on every release so the next press starts as a tap until onDrag sees enough
        // movement.
        this.dragging = false;
        return true;
    }

    /**
     * Sums the heights of all items before firstVisible and adds offset, giving the absolute
     * scroll distance from the top; the cost grows with firstVisible.
     */
    private int currentOffset() {
        int scrolled = 0;
        for (int i = 0; i < this.firstVisible; ++i) {
            scrolled += ((ImagePanel) this.items.elementAt(i)).getHeight();
        }
        return scrolled + this.offset;
    }

    public final void onStart(final int state) {
        // Any call enables scrollbar painting, whatever value is passed.
        this.state = 1;
    }

    /**
     * Body of the redraw thread started by scheduleRedraw. It skips the redraw while the pointer
     * is down, passes this object as the CancelCheck to ProgressTimer.runUntil with 1000, and
     * redraws only when stopFling has not requested a stop.
     */
    public final void run() {
        if (this.pointerDown) {
            this.running = false;
            return;
        }
        ProgressTimer.runUntil(1000, this);
        if (this.stopRequested) {
            this.running = false;
            return;
        }
        GameViewer.redrawCurrent();
        // running is cleared on every exit path; otherwise stopFling would spin for ever.
        this.running = false;
    }

    public final boolean isCancelled() {
        return this.stopRequested;
    }

    /**
     * Waits first for any drag thread, then raises stopRequested and polls every 10 ms until the
     * redraw thread has left run, then lowers the flag for the next run.
     */
    public final void stopFling() {
        this.waitForPaint();
        for (this.stopRequested = true; this.running; ProgressTimer.sleep(10)) {}
        this.stopRequested = false;
    }

    // accessors used by the drag and fling threads
    static boolean isPainting(ListScroller scroller) {
        return scroller.painting;
    }

    static int addOffset(ListScroller scroller, float delta) {
        // The float sum is truncated towards zero, so fractional drag steps below one pixel are
        // lost on each call.
        return scroller.offset = (int) (scroller.offset + delta);
    }

    static int getStartOffset(ListScroller scroller) {
        return scroller.startOffset;
    }

    static float getDragOffset(ListScroller scroller) {
        return scroller.dragOffset;
    }

    static int getOffset(ListScroller scroller) {
        return scroller.offset;
    }

    static int resetOffset(ListScroller scroller, int value) {
        scroller.offset = 0;
        return 0;
    }

    static int getCurrentOffset(ListScroller scroller) {
        return scroller.currentOffset();
    }

    static int shiftOffset(ListScroller scroller, int delta) {
        return scroller.offset += delta;
    }

    static void updateScrollbar(ListScroller scroller) {
        scroller.paintScrollbar();
    }

    static boolean clearFlinging(ListScroller scroller, boolean value) {
        scroller.flinging = false;
        return false;
    }

    static long getFlingTimeStep(ListScroller scroller) {
        return scroller.flingTimeStep;
    }
}
