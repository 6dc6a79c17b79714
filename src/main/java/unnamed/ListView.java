/*
 * Shows a filterable list as rows of rendered item images with one highlighted row. When the
 * search box completes, onComplete rebuilds filteredItems from fullItems by substring match and
 * resets to the top. refreshWindow then copies up to visibleCount items starting at topIndex into
 * slots, which paint draws. Up and down keys call selectNext or selectPrevious. These either move
 * the highlight within the window, shift slots by one row, or wrap to the other end. topIndex,
 * selectedIndex, slots and slotCount must agree: the selected row is selectedIndex minus topIndex.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public final class ListView extends Widget implements sama.framework.app.CompletionListener {

    public static int selectionColor = 0xD98543;
    /**
     * Static and shared by every ListView; paintList resets it from ImageFactory.getMain().height
     * on each paint.
     */
    public static int rowHeight = 18;   // Height in pixels for each row
    public static int selectedTextColor = 1;
    private static int defaultIndex = 0;
    private static int maxVisibleRows = 40;

    private Vector fullItems;   // All items
    private Vector filteredItems;     // Filtered items
    private ListViewItem[] slots;   // Items shown in the visible rows
    private SearchBox searchBox;       // Source of the filter text
    /* Rendering control */
    private int visibleCount;   // Max number of visible rows
    private int selectedIndex;  // Index of selected row
    private int topIndex;   // Index of top visible row
    private int slotCount;  // Number of currently visible items

    private boolean needsRefresh;   // Invalidate flag
    private String filterText;      // Current filter string

    /**
     * Horizontal scroll passed to the selected row's renderImage; every selection move resets it
     * to 0.
     */
    private int scrollOffset;   // For horizontal text scrolling
    private BarChart scrollBar; // Scrollbar indicator, null if not needed
    private static Image bookmarkImage;
    /**
     * Created on first use at the list's width and height and then reused.
     */
    private Image backBuffer;   // Off-screen buffer used for transitions

    /**
     * Drops the cached image of every item in fullItems, not just the filtered ones, so rows
     * render fresh. The scroll bar is created the first time the filtered count exceeds
     * visibleCount. Once created it stays, even if a later filter leaves fewer items.
     */
    private void refreshWindow() {
        for (int i = 0; i < fullItems.size(); i++) {
            ListViewItem item = (ListViewItem) fullItems.elementAt(i);
            item.clearCachedImage();
        }
        System.gc();    // Force garbage collection
        if (filteredItems.size() > visibleCount && scrollBar == null)
            this.scrollBar = new BarChart(getGraphics(), new Rect(bounds.x, bounds.y, BarChart.itemSpacing, bounds.height));
        slotCount = 0;
        // Fill current slots with visible items
        for (int i = topIndex; slotCount < visibleCount && i < filteredItems.size(); i += 1) {
            ListViewItem curItem = (ListViewItem) filteredItems.elementAt(i);
            slots[slotCount++] = curItem;
        }
        needsRefresh = false;
    }

    public void paint() {
        // A null target draws to the viewer graphics at the list's own bounds.
        paintList(null);
    }

    /**
     * Renders the listview to the provided buffer or screen.
     * @param target Target image; null for the main screen
     */
    private void paintList(Image target) {
        ListView.rowHeight = ImageFactory.getMain().height;
        // An image target temporarily replaces bounds with the image's own size at 0,0. The copy
        // restores them on success and on exception.
        Rect originalBounds = new Rect(bounds);
        try {
            Graphics g = GameViewer.getViewerGraphics();

            if (target != null) {
                g = target.getGraphics();
                bounds = new Rect(0, 0, target.getWidth(), target.getHeight());
            }
            // Draws a border one pixel outside the bounds, then fills the inside; both use black.
            g.setColor(0x000000);
            g.drawRect(bounds.x - 1, bounds.y - 1, bounds.width + 1, bounds.height + 1);
            g.setColor(0x000000);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            int x, y, ih, tW;
            Image r;
            for (int i = 0; i < slotCount; i++) {
                // The selected row gets a selection-colour fill. An unselected bookmarked row gets
                // the top-left region of the bookmark image, cut to the row size.
                if (topIndex + i == selectedIndex) {
                    g.setColor(selectionColor);
                    g.fillRect(bounds.x, bounds.y + i * rowHeight, bounds.width, rowHeight);
                } else if (slots[i].isBookmarked()) {
                    Image bookmark = getBookmarkImage();
                    g.drawRegion(bookmark, 0, 0, bounds.width, rowHeight, Sprite.TRANS_NONE, bounds.x, bounds.y + i * rowHeight, Graphics.TOP | Graphics.LEFT);
                }
                // Only the selected row is rendered with the horizontal scrollOffset.
                r = slots[i].renderImage(topIndex + i == selectedIndex, topIndex + i == selectedIndex ? scrollOffset : 0);
                x = 0;
                // For example, a row image 300 wide in bounds 240 wide gives tW 240 and x 60. The
                // right-anchored draw below then shows the image's rightmost 240 pixels.
                if ((tW = Math.min(r.getWidth(), bounds.width)) < r.getWidth()) {
                    x = r.getWidth() - tW; // show the right end of wide rows
                }
                ih = r.getHeight();
                y = i * rowHeight; // Y offset
                // render image, right aligned
                g.drawRegion(r, x, 0, tW, ih, Sprite.TRANS_NONE, bounds.x + bounds.width, bounds.y + y, Graphics.TOP | Graphics.RIGHT);
            }
            if (scrollBar != null) {
                // Passes the window start, the window end and the filtered total, so the bar
                // reflects the current scroll position.
                scrollBar.setRange(topIndex, topIndex + visibleCount, filteredItems.size(), 0); // scrollbar update
                scrollBar.paint(); // refresh
            }
            bounds = originalBounds; // restore again
        } catch (Exception e) {
            e.printStackTrace();
            bounds = originalBounds; // a failed paint puts them back too
        }
    }

    public static Image getBookmarkImage() {
        // Loaded once and shared by all instances. A failed load leaves null, so the next call
        // tries again.
        if (bookmarkImage == null) {
            try {
                bookmarkImage = Image.createImage(RecordStoreUtil.resolvePath("/components/listview/bookmark.png"));
            } catch (IOException ex) {
            }
        }
        return bookmarkImage;
    }

    private void selectNext(boolean showTransition) {
        // global option to disable slide effect
        if (!RecordStoreUtil.saveEnabled)
            showTransition = false;
        Image start, fin;
        // Case order: highlight moves within the window, then wrap to the top, then scroll by one
        // row. For example, with visibleCount 5, topIndex 0, selectedIndex 4 and 10 items, the
        // scroll case gives selectedIndex 5, topIndex 1, and item 5 in the last slot.
        scrollOffset = 0;
        int s = 0;
        int f = 0;
        int iw, sw, dw;
        if (selectedIndex - topIndex < visibleCount - 1) { // selection is above the last visible row
            // Not on the last item, so only the highlight moves; slots stay unchanged, and the old
            // row's cached image is dropped.
            if (selectedIndex < filteredItems.size() - 1) {
                if (showTransition) {
                    start = ((ListViewItem) filteredItems.elementAt(selectedIndex)).renderImage(false, 0);
                    fin = ((ListViewItem) filteredItems.elementAt(selectedIndex + 1)).renderImage(true, 0);
                    sw = Math.min(start.getWidth(), bounds.width);
                    dw = Math.min(fin.getWidth(), bounds.width);
                    if ((s = Math.min(start.getWidth(), bounds.width)) < start.getWidth()) {
                        s = start.getWidth() - s;
                    }
                    if ((f = Math.min(fin.getWidth(), bounds.width)) < fin.getWidth()) {
                        f = fin.getWidth() - f;
                    }
                }
                // go next
                ((ListViewItem) filteredItems.elementAt(selectedIndex)).clearCachedImage();
                selectedIndex += 1;
                return;
            }
            // On the last item above the last row, the selection wraps to the first item and the
            // window is rebuilt.
            topIndex = 0;
            selectedIndex = 0;
            refreshWindow();
            return;
        } else if (selectedIndex == filteredItems.size() - 1) {
            topIndex = 0;
            selectedIndex = 0;
            refreshWindow();
            return;
        }
        // The selection is in the last row with more items below, so the window scrolls by one
        // row.
        selectedIndex += 1;
        if (showTransition) {
            if (backBuffer == null) {
                backBuffer = Image.createImage(bounds.width, bounds.height);
            }
            // Renders the list as it stands, before the slots shift, into backBuffer.
            paintList(backBuffer);
            start = ((ListViewItem) filteredItems.elementAt(selectedIndex - 1)).renderImage(true, 0);
            fin = ((ListViewItem) filteredItems.elementAt(selectedIndex)).renderImage(true, 0);
            sw = Math.min(start.getWidth(), bounds.width);
            dw = Math.min(fin.getWidth(), bounds.width);
            if ((s = Math.min(start.getWidth(), bounds.width)) < start.getWidth()) {
                s = start.getWidth() - s;
            }
            if ((f = Math.min(fin.getWidth(), bounds.width)) < fin.getWidth()) {
                f = fin.getWidth() - f;
            }
        }
        ((ListViewItem) filteredItems.elementAt(selectedIndex - 1)).clearCachedImage();
        topIndex += 1;
        iw = 0;
        // The other slots move up by one, so all slotCount rows stay filled.
        while (iw < visibleCount - 1) {
            slots[iw] = slots[iw + 1];
            iw += 1;
        }
        // This path is only reached when the selection is in the last row, so the window is full
        // and the last slot is index visibleCount - 1.
        slots[visibleCount - 1] = (ListViewItem) filteredItems.elementAt(selectedIndex);
    }

    private void selectPrevious(boolean showTransition) {
        // global option to disable slide effect
        if (!RecordStoreUtil.saveEnabled)
            showTransition = false;
        // Mirrors selectNext: move within the window, wrap from the first item to the end, or
        // scroll up by one row.
        scrollOffset = 0;
        Image start, fin;
        int s = 0;
        int f = 0;
        int dw, sw, iw;
        // The selection is below the top row, so only the highlight moves up.
        if (selectedIndex > topIndex) {
            // move up within the visible rows
            if (showTransition) {
                start = ((ListViewItem) filteredItems.elementAt(selectedIndex)).renderImage(false, 0);
                fin = ((ListViewItem) filteredItems.elementAt(selectedIndex - 1)).renderImage(true, 0);
                sw = Math.min(start.getWidth(), bounds.width);
                dw = Math.min(fin.getWidth(), bounds.width);

                if ((s = Math.min(start.getWidth(), bounds.width)) < start.getWidth()) {
                    s = start.getWidth() - s;
                }
                if ((f = Math.min(fin.getWidth(), bounds.width)) < fin.getWidth()) {
                    f = fin.getWidth() - f;
                }
            }
            selectedIndex -= 1;
            return;
        } else if (selectedIndex == 0) {
            topIndex = filteredItems.size() - visibleCount;
            if (topIndex < 0) {
                topIndex = 0;
            }
            selectedIndex = filteredItems.size() - 1;
            refreshWindow();
            return;
        }
        // The selection is in the top row with items above it, so the window scrolls up by one
        // row.
        selectedIndex -= 1;
        if (showTransition) {
            if (backBuffer == null) {
                backBuffer = Image.createImage(bounds.width, bounds.height);
            }
            paintList(backBuffer);
            start = ((ListViewItem) filteredItems.elementAt(selectedIndex + 1)).renderImage(true, 0);
            fin = ((ListViewItem) filteredItems.elementAt(selectedIndex)).renderImage(true, 0);
            sw = Math.min(start.getWidth(), bounds.width);
            dw = Math.min(fin.getWidth(), bounds.width);
            if ((s = Math.min(start.getWidth(), bounds.width)) < start.getWidth()) {
                s = start.getWidth() - s;
            }
            if ((f = Math.min(fin.getWidth(), bounds.width)) < fin.getWidth()) {
                f = fin.getWidth() - f;
            }
        }
        ((ListViewItem) filteredItems.elementAt(selectedIndex + 1)).clearCachedImage();
        // Scrolling up one row moves the other slots down by one and places the newly selected
        // item in the first slot.
        topIndex -= 1;
        iw = visibleCount - 1;
        while (iw > 0) {
            slots[iw] = slots[iw - 1];
            iw -= 1;
        }
        slots[0] = (ListViewItem) filteredItems.elementAt(selectedIndex);
    }

    public boolean handleKey(int code, boolean repeated) {
        // Codes -2 and -1 move down and up, and a repeated key skips the transition. Codes -3 and
        // -4 are consumed without any action. Pound and star page up and down by up to
        // visibleCount steps.
        switch (code) {
            case -2:
                selectNext(!repeated);
                return true;
            case -4:
                return true;
            case -3:
                return true;
            case -1:
                selectPrevious(!repeated);
                return true;
            case Canvas.KEY_POUND:
                int c = 0;
                // Page up
                while (c < visibleCount) {
                    // Paging stops at the first item so it never triggers the wrap to the end in
                    // selectPrevious.
                    if (selectedIndex == 0)
                        break;
                    selectPrevious(false);
                    c += 1;
                }
                return true;
            case Canvas.KEY_STAR:
                c = 0;
                // Page down
                while (c < visibleCount) {
                    // Paging stops at the last item so it never triggers the wrap to the top in
                    // selectNext.
                    if (selectedIndex == filteredItems.size() - 1)
                        break;
                    selectNext(false);
                    c += 1;
                }
                return true;
        }
        return false;
    }

    /**
     * Runs when the search box completes. It recomputes the row count, refilters, and resets the
     * selection and window to the first item.
     */
    public void onComplete() {
        int n = 0;
        String q = searchBox.getBuffer().toString();
        scrollOffset = 0;
        // For example, height 180 with rowHeight 18 gives 10 rows; a non-empty filter text leaves
        // 9.
        visibleCount = bounds.height / rowHeight - (q.length() > 0 ? 1 : 0);
        filterText = q;
        topIndex = 0;
        selectedIndex = 0;
        filteredItems.setSize(0);
        // Apply filter
        while (n < fullItems.size()) {
            ListViewItem item = (ListViewItem) fullItems.elementAt(n);
            // Matching is a case-sensitive substring test through indexOf. When the filter is
            // non-empty, items with null text are left out.
            if (filterText.length() == 0 || (item.text != null && item.text.indexOf(filterText) >= 0)) {
                filteredItems.addElement(item);
            }
            n += 1;
        }
        refreshWindow();
    }
    protected void onShow() {
    }
    protected void onHide() {
    }

    /**
     * A touch inside the bounds, edges included, is checked first against the scroll bar, if one
     * exists. If the scroll bar takes it, the method returns false. Otherwise the row is the touch
     * offset divided by rowHeight: with rowHeight 18, an offset of 40 selects row 2, that is
     * topIndex + 2. A touch below the last item returns false. Selection changes here do not
     * repaint.
     */
    public boolean handlePointer(int x, int y) {
        if (x >= bounds.x && x <= bounds.x + bounds.width && y >= bounds.y && y <= bounds.y + bounds.height) { // clicking
            int ty;
            if (scrollBar != null) {
                if (scrollBar.handleTouch(x, y)) {
                    return false;
                }
            }
            ty = y - bounds.y;
            if (topIndex + ty/rowHeight < filteredItems.size()) {
                selectedIndex = topIndex + ty/rowHeight;
                return true;
            }
        }
        return false;
    }
}
