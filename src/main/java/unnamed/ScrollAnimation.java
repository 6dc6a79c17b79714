/*
 * Runs on its own thread to ease a TreeView's scroll position toward its dragOffset, repainting
 * inside the view's clip every 10 ms until TreeView.isStopRequested reports a stop. Each step
 * turns the eased pixel distance into whole rows, subtracted from the scroll offset at drag start,
 * plus a leftover pixel offset; it clamps both at the list ends, then paints and flushes. On exit
 * it zeroes the pixel offset, repaints, restores the clip and clears flinging.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.GameViewer;

final class ScrollAnimation implements Runnable {
    /**
     * Only its itemHeight is read.
     */
    private TreeView scrollTarget;
    private final TreeView scrollState;

    public ScrollAnimation(TreeView scrollState, TreeView scrollTarget) {
        this.scrollState = scrollState;
        this.scrollTarget = scrollTarget;
    }

    public final void run() {
        Graphics g = GameViewer.getViewerGraphics();
        ClipScope scope;
        (scope = new ClipScope(g)).clipTo(scrollState.bounds);
        int pos = 0;
        int itemHeight = scrollTarget.itemHeight;
        while (true) {
            ProgressTimer.sleep(10);
            if (TreeView.isStopRequested(scrollState)) {
                break;
            }
            // move halfway toward the drag offset on each step
            int rows = (pos = (int) (pos + (scrollState.dragOffset - pos) / 2.0f)) / itemHeight;
            scrollState.scrollOffset = TreeView.getDragStartScroll(scrollState) - rows;
            scrollState.scrollPixelOffset = pos - rows * itemHeight;
            if (scrollState.scrollOffset > scrollState.visibleItems.size() - scrollState.visibleRowCount) {
                scrollState.scrollOffset = scrollState.visibleItems.size() - scrollState.visibleRowCount;
                scrollState.scrollPixelOffset = 0;
            } else if (scrollState.scrollOffset < 0) {
                scrollState.scrollOffset = 0;
                scrollState.scrollPixelOffset = 0;
            }
            // At the top with the content pulled down, or at the bottom with it pushed up, the
            // frame is skipped and the loop keeps waiting for the stop.
            if ((scrollState.scrollOffset == 0 && rows >= 0 && scrollState.scrollPixelOffset > 0) || (scrollState.scrollOffset + scrollState.visibleRowCount == scrollState.visibleItems.size() && scrollState.scrollPixelOffset < 0)) {
                continue;
            }
            // A partial first row is re-expressed as the row before it with a negative pixel
            // offset: start 5, pos 20 and height 40 become offset 4 and pixels -20.
            if (scrollState.scrollOffset > 0 && rows == 0 && pos < itemHeight) {
                scrollState.scrollOffset--;
                scrollState.scrollPixelOffset -= itemHeight;
            }
            scrollState.paint(g);
            GameViewer.flushCurrent();
        }
        scrollState.scrollPixelOffset = 0;
        scrollState.paint(g);
        scope.restoreClip();
        GameViewer.flushCurrent();
        scrollState.flinging = false;
    }
}
