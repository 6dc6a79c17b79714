package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

final class ScrollerDragTask implements Runnable {
    private final ListScroller owner;

    private ScrollerDragTask(ListScroller owner, byte marker) {
        this.owner = owner;
    }

    /**
     * Runs on its own thread and draws only inside the owner's bounds. On exit the clip is
     * restored and flinging is cleared.
     */
    public final void run() {
        // The content height is read once; a change in content during the drag is not seen by this
        // loop.
        int viewH = owner.totalHeight();
        Graphics g = GameViewer.getViewerGraphics();
        ClipScope clip = new ClipScope(g);
        clip.clipTo(owner.bounds);

        // No real index equals this start value, so the first tick cannot stop the loop.
        int lastIndex = Integer.MAX_VALUE;
        while (true) {
            ProgressTimer.sleep(10);
            // An exit here still restores the clip and clears flinging below.
            if (ListScroller.isPainting(owner)) break;

            // Each tick closes half the gap to the target. With start 100, drag 20 and offset 0
            // the offset grows by 40, then by 20, so it settles in a few ticks.
            ListScroller.addOffset(owner, (ListScroller.getStartOffset(owner) - ListScroller.getDragOffset(owner) - ListScroller.getOffset(owner)) / 2.0F);
            if (ListScroller.getOffset(owner) < 0) {
                // A tick that pulls the offset back to 0 paints nothing.
                ListScroller.resetOffset(owner, 0);
                continue;
            }

            int idx = ListScroller.getCurrentOffset(owner);
            // Stops once the index stops changing between 10 ms ticks, unless a drag is in
            // progress.
            if (!owner.dragging && idx == lastIndex) break;
            lastIndex = idx;

            int visibleEnd = idx + owner.viewportSize();
            // Overscroll is capped at 50 pixels past the content. With viewH 400 and visibleEnd
            // 460, offset moves back by 10, and never below 0.
            if (visibleEnd > viewH + 50) {
                ListScroller.shiftOffset(owner, viewH + 50 - visibleEnd);
                if (ListScroller.getOffset(owner) < 0) ListScroller.resetOffset(owner, 0);
                continue;
            }

            // On low-memory devices the whole current view is redrawn instead of the owner alone.
            if (Application.hasLowMemory) {
                GameViewer.updateCurrent();
            } else {
                owner.paint(g);
            }
            ListScroller.updateScrollbar(owner);
            GameViewer.flushCurrent();
        }
        clip.restoreClip();
        ListScroller.clearFlinging(owner, false);
    }

    ScrollerDragTask(ListScroller owner) {
        this(owner, (byte)0);
    }
}
