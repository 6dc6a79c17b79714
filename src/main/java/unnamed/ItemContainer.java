/*
 * Keeps a vertical, scrolling column of child widgets, one of which is selected and receives
 * input. Painting first lays out children downward from firstVisible and records in lastVisible
 * the last one that fits, then draws that range. Keys reach the selected child first; if it
 * declines, up and down codes move the selection past non-visible children, scrolling firstVisible
 * and undoing the move when no visible child is reached. Touches go to the selected child first,
 * then select the laid-out visible child under the point. selectedIndex, firstVisible and
 * lastVisible are shared by all these paths, and lastVisible is only current after a layoutItems
 * call.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.GameViewer;

public final class ItemContainer extends Widget {

    public static int backgroundColor = 0xF4F3F3;
    public static int selectionColor = 0xD98543;

    private static int maxHeight = 40;
    private Vector container;   // Child widgets
    /**
     * Index in container of the child that receives keys and is shown as focused.
     */
    private int selectedIndex;
    /**
     * Index of the topmost laid-out child; the key handlers raise or lower it to scroll.
     */
    private int firstVisible;
    /**
     * Index of the last child that fits. Each layoutItems call recomputes it, and paint and the
     * touch search stop here.
     */
    private int lastVisible;
    public static int selectedTextColor = 1;

    /**
     * Lays the children out before drawing, so lastVisible matches the current firstVisible; only
     * children from firstVisible to lastVisible inclusive are painted.
     */
    public void paint() {
        Graphics g = getGraphics();
        int i;
        g.setColor(backgroundColor);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        layoutItems();
        i = firstVisible;
        while (i <= lastVisible) {
            Widget current;
            current = (Widget) container.elementAt(i);
            current.setGraphics(g);
            current.paint();
            i += 1;
        }
    }

    private void layoutItems() {
        // Children start one pixel below the top edge and are spaced by their height plus a
        // one-pixel gap. If every remaining child fits, lastVisible stays at the last index.
        int i, sY = bounds.y + 1;
        lastVisible = container.size() - 1;
        i = firstVisible;
        while (i < container.size()) {
            Widget current;
            current = (Widget) container.elementAt(i);
            current.setBounds(sY, bounds.x + 1, bounds.width - 2);
            // Widgets of class SectionHeader take no vertical space of their own, so the next widget is laid
            // out at the same y.
            if (!current.getClass().equals(SectionHeader.class))
                sY += current.getHeight() + 1;
            // For example, with bounds.y 0, height 40 and children 12 high, tops are 1, 14 and 27.
            // After the third child, sY reaches 40, which passes 39, so lastVisible becomes the
            // second one. A child whose bottom plus gap passes the last inner row is positioned
            // but not counted.
            if (sY > bounds.y + bounds.height - 1) {
                lastVisible = i - 1;
                break;
            }
            i += 1;
        }
    }

    /**
     * Hides the selected child and then the container itself through Widget.hide; focusSelected
     * reverses both.
     */
    public void blurSelected() {
        ((Widget) container.elementAt(selectedIndex)).hide();
        super.hide();
    }

    public void focusSelected() {
        // An empty container returns here, because elementAt would throw.
        if (container.size() == 0)
            return;
        ((Widget) container.elementAt(selectedIndex)).show();
        super.show();
    }

    /**
     * Each key goes to the Widget base handler and then to the selected child. Only when both
     * decline do codes -1 and -2 move the selection here.
     */
    public boolean handleKey(int code, boolean longPress) {
        if (super.handleKey(code, longPress))
            return true;
        if (((Widget) container.elementAt(selectedIndex)).handleKey(code, longPress)) {
            // The SearchBox and NumberBox widgets handle keys themselves but still report false, so the key also
            // reaches the container's owner.
            if (container.elementAt(selectedIndex).getClass().equals(SearchBox.class) ||
                    container.elementAt(selectedIndex).getClass().equals(NumberBox.class)) {
                return false;
            }
            return true;
        }
        Widget selected;
        // Saved so that a move which ends on a non-visible child can be rolled back.
        int savedIndex = selectedIndex, savedFirst = firstVisible;
        switch(code) {
            case -1:
                if (selectedIndex == 0) {
                    return true;
                }
                blurSelected();
                // move up to the previous selectable widget
                while (true) {
                    // Each step back past firstVisible scrolls the window up by one. The loop
                    // stops at index 0 even when that child is not visible.
                    if (--selectedIndex < firstVisible) {
                        firstVisible -= 1;
                    }
                    if (selectedIndex <= 0 || ((Widget) container.elementAt(selectedIndex)).visible) {
                        break;
                    }
                }
                // Re-lays out and scrolls up until the selection is inside the window or the
                // window is already at the top.
                while (true) {
                    layoutItems();
                    if (selectedIndex >= firstVisible || firstVisible <= 0) {
                        break;
                    }
                    firstVisible -= 1;
                }
                // Only index 0 can end here without being visible; the whole move is then undone.
                if (!((Widget) container.elementAt(selectedIndex)).visible) {
                    selectedIndex = savedIndex;
                    firstVisible = savedFirst;
                    layoutItems();
                }
                selected = (Widget) container.elementAt(selectedIndex);
                if (selected.getClass().equals(SectionHeader.class)) {
                    // A SectionHeader that ends up selected is stepped over by moving down once.
                    handleKey(-2, longPress);
                }
                // Shows the new child and the container, repaints, and pushes the frame to the
                // screen.
                focusSelected();
                paint();
                GameViewer.flushCurrent();
                return true;
            case -2:
                // The last child is already selected, so the key is consumed with no move.
                if (container.size() == selectedIndex + 1)
                    return true;
                // Layout runs first so that lastVisible reflects the current window before the
                // scroll checks below.
                layoutItems();
                blurSelected();
                // move down to the next selectable widget
                while (true) { 
                    selectedIndex += 1;
                    if (selectedIndex > lastVisible) {
                        firstVisible += 1;
                    }
                    // Stops at the last child even when it is not visible; the check after the
                    // scroll loop then undoes the move.
                    if (selectedIndex >= container.size() - 1) {
                        break;
                    }
		    if (((Widget) container.elementAt(selectedIndex)).visible) { 
                            break;
			}
                }
                // Scrolls down one child at a time, re-laying out after each step, until the
                // selection falls within lastVisible.
                while (true) {
                    layoutItems();
                    if (selectedIndex > lastVisible) {
                        if (lastVisible < container.size()) {
                            firstVisible += 1;
			    continue;
                        }
                    }
                    break;
                }
                if (!((Widget) container.elementAt(selectedIndex)).visible) {
                    selectedIndex = savedIndex;
                    firstVisible = savedFirst;
                    layoutItems();
		}
                focusSelected();
                paint();
                GameViewer.flushCurrent();
                return true;
            default:
                // Any other key code goes to the selected child, and its answer is returned.
                return ((Widget) container.elementAt(selectedIndex)).handleKey(code, longPress);
        }
    }
    /**
     * The selected child gets the touch first. Unless that child is a SearchBox or NumberBox, a
     * consumed touch repaints the container. Otherwise a touch inside the bounds, edges included,
     * selects the visible laid-out child under the point.
     */
    public boolean handlePointer(int x, int y) {
        Widget selected = (Widget) container.elementAt(selectedIndex);
        if (selected.handleTouch(x, y)) {
            if (!container.elementAt(selectedIndex).getClass().equals(SearchBox.class) &&
                !container.elementAt(selectedIndex).getClass().equals(NumberBox.class)) {
                paint();
                GameViewer.flushCurrent();
            }
            return true;
        }
        if (x >= bounds.x && x <= bounds.x + bounds.width && y >= bounds.y && y <= bounds.y + bounds.height) {
            // px and py are offsets into the container; adding bounds back hands the children the
            // original x and y.
            int px = x - bounds.x;
            int py = y - bounds.y;
            for (int i = firstVisible; i <= lastVisible; i++) {
                selected = (Widget) container.elementAt(i);
                if (!selected.visible)
                        continue;
                // Child bounds are absolute (layoutItems places them from bounds.x and bounds.y),
                // so they are checked against the press point itself.
                if (selected.bounds.contains(x, y)) {
                    if (selectedIndex != i) {
                        ((Widget) container.elementAt(selectedIndex)).hide();
                        selectedIndex = i;
                        ((Widget) container.elementAt(selectedIndex)).show();
                        
                        // Forward the press to the newly selected widget
                        ((Widget) container.elementAt(selectedIndex)).handleTouch(px + bounds.x, py + bounds.y);
                        paint();
                        GameViewer.flushCurrent();
                    } else {
                        // Forward the press to the selected widget
                        ((Widget) container.elementAt(selectedIndex)).handleTouch(px + bounds.x, py + bounds.y);
                    }
                    return true;
                }
            }
	}
        // A touch outside the container, or not on any visible laid-out child, returns false so
        // the caller can handle it.
        return false;
    }
}
