package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.GameViewer;

/**
 * Drives the drag scroll of an ItemScrollList on its own thread, by whole rows plus a pixel
 * shift, until a stop is requested or the scrolling flag is cleared, then snaps to a whole row and
 * clears the scrolling flag.
 */
final class ListScrollTask implements Runnable {
    /**
     * Used only to choose the row height. Every position and flag is read from and written to
     * scrollState.
     */
    private ItemScrollList scrollTarget;
    private final ItemScrollList scrollState;

    public ListScrollTask(ItemScrollList scrollState, ItemScrollList scrollTarget) {
        this.scrollState = scrollState;
        this.scrollTarget = scrollTarget;
    }

    public final void run() {
        Graphics g = GameViewer.getViewerGraphics();
        // The clip stays on the list bounds for the whole scroll and is restored only after the
        // final paint.
        ClipScope scope;
        (scope = new ClipScope(g)).clipTo(scrollState.bounds);
        int pos = 0;
        // A SearchableListView has its own row height; the other lists use the shared one.
        int itemHeight = scrollTarget instanceof SearchableListView ? ((SearchableListView) scrollTarget).itemHeight : ItemScrollList.rowHeight;
        while (true) {
            // Each step waits 10 ms before checking the stop flags, so a stop takes effect within
            // one step.
            ProgressTimer.sleep(10);
            // FlingAnimator clears scrolling when the fling after a release ends.
            if (scrollState.stopScroll || !scrollState.scrolling) {
                break;
            }
            // move halfway toward the drag offset on each step
            int rows = (pos = (int) (pos + (scrollState.dragOffset - pos) / 2.0f)) / itemHeight;
            // With itemHeight 20 and pos 50, rows is 2 and shiftAmount is 10. Integer division
            // truncates toward zero, so a negative pos gives a negative shift.
            scrollState.topIndex = ItemScrollList.getDragStartTop(scrollState) - rows;
            scrollState.shiftAmount = pos - rows * itemHeight;
            // Clamp so the last page stays filled and the index never goes negative; a clamped
            // edge drops the pixel remainder.
            if (scrollState.topIndex > scrollState.items.size() - scrollState.visibleRows) {
                scrollState.topIndex = scrollState.items.size() - scrollState.visibleRows;
                scrollState.shiftAmount = 0;
            } else if (scrollState.topIndex < 0) {
                scrollState.topIndex = 0;
                scrollState.shiftAmount = 0;
            }
            // At either end, a remainder pushing past the edge skips the repaint rather than
            // drawing a gap.
            if ((scrollState.topIndex == 0 && rows >= 0 && scrollState.shiftAmount > 0) || (scrollState.topIndex + scrollState.visibleRows == scrollState.items.size() && scrollState.shiftAmount < 0)) {
                continue;
            }
            // A partial first row with rows still 0 is drawn by stepping back one row and carrying
            // a negative pixel offset.
            if (scrollState.topIndex > 0 && rows == 0 && pos < itemHeight) {
                scrollState.topIndex--;
                scrollState.shiftAmount -= itemHeight;
            }
            // the window of visible rows is rebuilt from the new topIndex on the next paint
            scrollState.needsRefresh = true;
            scrollState.paint(g);
            GameViewer.flushCurrent();
        }
        // The highlight is drawn at selectedIndex - topIndex, and the key moves animate from there,
        // so a selection the drag has left outside the window moves to the nearest visible row.
        int selected = Math.min(Math.max(scrollState.selectedIndex, scrollState.topIndex), scrollState.topIndex + scrollState.visibleRows - 1);
        if (selected != scrollState.selectedIndex) {
            // The rows of a SearchableListView are ListViewItem, which keep no focus of their own.
            if (!(scrollState instanceof SearchableListView)) {
                ((ImagePanel) scrollState.items.elementAt(scrollState.selectedIndex)).enable();
                ((ImagePanel) scrollState.items.elementAt(selected)).disable();
            }
            scrollState.selectedIndex = selected;
        }
        // Clearing the pixel remainder before the final paint leaves the list aligned to whole
        // rows.
        scrollState.shiftAmount = 0;
        scrollState.paint(g);
        scope.restoreClip();
        GameViewer.flushCurrent();
        // Cleared only after the final paint and flush, so code that checks scrolling finds the
        // list already settled.
        scrollState.scrolling = false;
    }
}
