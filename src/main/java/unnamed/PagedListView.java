/*
 * Keeps a window of consecutive ListItems produced by an ItemCursor walking a short[] text buffer,
 * plus keyboard and touch selection over that text. Scrolling seeks the cursor to the last item's
 * end or the first item's start, pulls one neighbouring item, and drops one from the other end so
 * the window never exceeds visibleCount. Layout is built lazily by initLayout, which most entry
 * points call first. A single Segment is moved between stop codes -4, -3 and -2 in the data.
 * Reversed mode tracks the item by focusIndex; otherwise topIndex is used. Selections handed to
 * the renderer collect in pendingSelections.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class PagedListView extends ImagePanel {

    public PagedListView(Graphics graphics, Rect rect, short[] data, BitmapFont theme, int gap, boolean justify) {
        super(rect);
        this.graphics = graphics;
        // Field initialisers have already run here, so the cursor gets the default text colour;
        // initLayout later resets the length to the full height.
        this.itemCursor = new ItemCursor(data, rect.height - 2 * padding, textColor, gap, theme, justify, graphics);
    }

    protected final Graphics getGraphics() {
        return graphics;
    }

    /**
     * The visible count comes from the width less both paddings, divided by item height plus gap.
     * One more item is added if the leftover still fits an item without its gap. Example: width
     * 101, padding 3, height 20, gap 5 gives 95 / 25 = 3 with 20 left over, so 4. In circular mode
     * the leftover is negative and 9999 stays.
     */
    protected final void initLayout() {
        itemCursor.setLength(bounds.height);
        if (circular)
            visibleCount = 9999;
        else {
            visibleCount = (bounds.width - 2 * padding) / (itemCursor.theme.height + itemGap);
        }
        if (bounds.width - 2 * padding - visibleCount * (itemCursor.theme.height + itemGap) >= itemCursor.theme.height)
            visibleCount++;
        items = new Vector();
        fillItems();
        initialized = true;
    }

    /**
     * Fills up to visibleCount items, stopping early when the cursor runs dry; in that case no
     * overlay is made. After a full fill with no overlay, a BarChart is created and the window is
     * rebuilt with the length shortened by BarChart.itemSpacing. This createOverlay always sets
     * overlay, so the nested call does not refill again.
     */
    protected void fillItems() {
        ListItem item;
        for (int i = 0; i < visibleCount; i++) {
            if ((item = nextItem()) == null)
                return;
            items.addElement(item);
        }
        if (overlay == null) {
            createOverlay();
            items.removeAllElements();
            itemCursor.setLength(bounds.height - 2 * padding - BarChart.itemSpacing);
            itemCursor.reset();
            fillItems();
        }
    }

    protected void createOverlay() {
        overlay = new BarChart(graphics, new Rect(bounds.x, bounds.y, BarChart.itemSpacing, bounds.width));
    }

    /**
     * Height of one item only; layout code adds itemGap separately.
     */
    public final int getItemHeight() {
        return itemCursor.theme.height;
    }

    /**
     * Only the colour is stored and handed to the cursor; the width argument is not used.
     */
    public final void setTextColor(int width, int color) {
        if (!initialized)
            initLayout();
        this.textColor = color;
        for (int i = 0; i < items.size(); i++) {
            items.elementAt(i);
        }
        itemCursor.color = color;
    }

    /**
     * Pages forward by up to visibleCount items and returns how many new items came in. It returns
     * 0 at once when the window is not full or nothing follows. After the cursor runs dry, each
     * remaining step drops one item from the front without counting. Example: window 5 with 2
     * items left gives 2, and the window ends holding just those 2 items.
     */
    public final int shiftItemsBack() {
        if (items.size() < visibleCount)
            return 0;
        int scrolled = 0;
        for (int i = 0; i < visibleCount; i++) {
            boolean added = scrollDownOne();
            if (added == false && i == 0)
                return scrolled;
            if (added == false) {
                items.removeElementAt(0);
                scrolled--;
            }
            scrolled++;
        }
        return scrolled;
    }

    public final boolean scrollDownOne() {
        if (!initialized)
            initLayout();
        if (items.size() == 0)
            return false;
        ListItem lastItem = (ListItem) items.lastElement();
        if (lastItem == null)
            return false;
        // The cursor is repositioned from the last item's end and line index each time, so
        // whatever position it held before does not matter.
        itemCursor.seek(lastItem.end);
        itemCursor.setLineIndex(lastItem.itemId);
        ListItem item = nextItem();
        if (item == null)
            return false;
        // The front item is only dropped after a new item is obtained, so a failed call leaves the
        // window unchanged.
        items.removeElementAt(0);
        items.addElement(item);
        return true;
    }

    /**
     * Steps the window back one item using the cursor's prev from the first item's start. The last
     * item is dropped only when the window is full, so a short window grows instead. At the start
     * of the text it returns false and changes nothing.
     */
    public final boolean scrollUpOne() {
        if (items.size() == 0)
            return false;
        ListItem firstItem = (ListItem) items.firstElement();
        if (firstItem == null)
            return false;
        itemCursor.seek(firstItem.start);
        itemCursor.setLineIndex(firstItem.itemId);
        ListItem item;
        item = itemCursor.prev();
        if (item == null)
            return false;
        if (items.size() == visibleCount)
            items.removeElementAt(items.size() - 1);
        items.insertElementAt(item, 0);
        return true;
    }

    protected final ListItem nextItem() {
        return itemCursor.next();
    }

    protected final int getTextLength() {
        return itemCursor.reader.length;
    }

    /**
     * Pages back by up to visibleCount items; at the start of the text the remaining calls have no
     * effect.
     */
    public final void prependItems() {
        for (int i = 0; i < visibleCount; i++)
            scrollUpOne();
    }

    /**
     * A null range removes every pending selection. Otherwise range[0] and range[1] become a new
     * segment drawn with selectionBackColor.
     */
    public final void selectRange(int[] range) {
        selection(range);
    }

    private void selection(int[] range) {
        if (!initialized)
            initLayout();
        if (range == null) {
            pendingSelections = null;
            return;
        }
        Segment segment = new Segment(range[0], range[1], -1, selectionBackColor);
        addSelection(segment);
    }

    /**
     * Returns false outside the bounds. While selecting, the row under y is found and the run
     * under x updates the selection; reversed mode replaces both ends, and other modes only move
     * the end when it lies past the start. Otherwise the overlay, if any, handles the touch.
     */
    public boolean handlePointer(int x, int y) {
        if (!this.bounds.contains(x, y)) {
            return false;
        } else if (selecting) {
            int itemHeight = getItemHeight();
            // Example: bounds.y 0, padding 3, height 20, gap 3, y 50 gives 47 / 23 = 2. A y inside
            // the top padding gives a small negative that truncates to 0.
            int index = (y - this.bounds.y - padding) / (itemHeight + itemGap);
            if (index >= items.size())
                index = items.size() - 1;
            ListItem item = (ListItem) items.elementAt(index);
            int right = this.bounds.getRight();
            int[] range = findItemRange(item, x, right);
            if (reversed) {
                selection.firstIndex = range[0];
                selection.lastIndex = range[1];
            } else if ((range[1] > selection.firstIndex)) {
                selection.lastIndex = range[1];
            }
            return true;
        } else if (overlay != null) {
            return overlay.handleTouch(x, y);
        }
        return false;
    }

    // finds the run of the item under x, measured leftwards from the right edge
    private int[] findItemRange(ListItem item, int x, int right) {
        // Walks the item's runs from start to end; each run takes its measured width plus
        // item.spacing from the right edge, and the first run whose span contains x is returned. If
        // none matches, both entries stay 0.
        int[] range = new int[2];
        // The reader's position is saved and restored so that finding the run leaves the item's
        // reader where it was.
        int save = item.reader.position;
        item.reader.position = item.start;
        for (int p = item.start; item.reader.position < item.end; p = item.reader.position) {
            item.reader.skipForward();
            int w = item.font.measureRun(item.reader, p, item.reader.position);
            right -= w + item.spacing;
            if (x >= right && x <= right + w + item.spacing) {
                range[0] = p;
                range[1] = item.reader.position;
                break;
            }
        }
        item.reader.position = save;
        return range;
    }

    public final int getFirstLineNumber() {
        // This reads the first element of the window, and needs a non-empty window.
        ListItem firstItem = (ListItem) items.elementAt(0);
        // The result is the first item's itemId plus one.
        return firstItem.itemId + 1;
    }

    /**
     * Rewinds to the start of the text, then moves down cnt - 1 items. So cnt 1 shows the first
     * window, cnt 3 moves two items, and cnt 0 or below only rewinds.
     */
    public final void skipItems(int cnt) {
        fillAll();
        for (int i = 0; i < cnt - 1; i++) {
            scrollDownOne();
        }
    }

    /**
     * Calls scrollUpOne until it fails, which leaves the window at the start of the text and
     * initialised.
     */
    private void fillAll() {
        if (!initialized)
            initLayout();
        while (scrollUpOne()) {
        }
    }

    public final boolean handleKey(int key, boolean longPress) {
        // The base handler has first claim; outside selection mode every other key is left
        // unhandled.
        if (super.handleKey(key, longPress))
            return true;
        else if (!selecting)
            return false;
        if (dirty) {
            // rotate the arrow keys for the horizontal layout
            switch (key) {
                case -3:
                    key = -2;
                    break;
                case -2:
                    key = -4;
                    break;
                case -4:
                    key = -1;
                    break;
                case -1:
                    key = -3;
                    break;
            }
        }
        // While selecting, any key other than these four is still reported as handled.
        switch (key) {
            case -4:
                return moveUp(false);
            case -3:
                return moveDown(false);
            case -1:
                return moveLeft(false);
            case -2:
                return moveRight(false);
        }
        return true;
    }

    /**
     * Reversed mode: in circular mode, the selection cannot move past the start of the first item,
     * and a long press there also sets scrollBackward and clears the selection. Otherwise the
     * start moves back to the previous stop. If the item has none, focus moves to the previous
     * item, scrolling the window up when focus is already at 0, and the selection is rebuilt from
     * that item's end back to its previous stop.
     */
    public final boolean moveUp(boolean longPress) {
        if (reversed) {
            ListItem topItem = (ListItem) items.elementAt(focusIndex);
            if (circular) {
                ListItem item = (ListItem) items.firstElement();
                if (selection.firstIndex == item.start) {
                    if (longPress) {
                        scrollBackward = true;
                        clearSelection();
                    }
                    return false;
                }
            }
            scrollBackward = false;
            selection.lastIndex = selection.firstIndex - 1;
            if (!hasPrevStop(topItem, selection.lastIndex)) {
                if (--focusIndex < 0) {
                    focusIndex = 0;
                    if (!scrollUpOne())
                        return false;
                }
                if(focusIndex >= 0) {
                    topItem = (ListItem) items.elementAt(focusIndex);
                    selection.lastIndex = topItem.end - 1;
                    hasPrevStop(topItem, selection.lastIndex);
                } else {
                    focusIndex++;
                    topItem = (ListItem) items.elementAt(focusIndex);
                    selection.firstIndex = topItem.start;
                }
            }
            return true;
        }
        // The circular check probes the first item's next stop, which overwrites selection.lastIndex, so
        // the end is saved first and restored after the comparison.
        ListItem topItem = (ListItem) items.elementAt(topIndex);
        if (circular) {
            int origEnd = selection.lastIndex;
            ListItem item = (ListItem) items.firstElement();
            hasNextStop(item, item.start);
            int tempEnd = selection.lastIndex;
            selection.lastIndex = origEnd;
            if (selection.lastIndex == tempEnd) {
                if (longPress) {
                    scrollBackward = true;
                    clearSelection();
                }
                return false;
            }
        }
        scrollBackward = false;
        int origStart = selection.firstIndex;
        // hasPrevStop sets selection.firstIndex; if it lands on the item's start, movement spills into
        // the previous item, otherwise the found stop becomes the new end and the old start is put
        // back.
        hasPrevStop(topItem, selection.lastIndex - 1);
        if (selection.firstIndex == topItem.start) {
            if (--topIndex < 0) {
                topIndex = 0;
                if (!scrollUpOne())
                    return false;
            }
            topItem = (ListItem) items.elementAt(topIndex);
            selection.lastIndex = topItem.end - 1;
            selection.firstIndex = origStart;
        } else {
            selection.lastIndex = selection.firstIndex;
            selection.firstIndex = origStart;
        }
        // If the new end is not past the start, the end is pushed to the next stop after the start
        // so the selection stays non-empty.
        if (selection.lastIndex <= selection.firstIndex)
            hasNextStop(topItem, selection.firstIndex);
        return true;
    }

    /**
     * Reversed mode moves focus back one item, scrolling the window up at the top, and selects
     * from that item's start to its first stop. Otherwise topIndex steps back, but never below
     * focusIndex. The end is then set to the next stop, measured from the selection start when
     * back on the focus item and from the item start otherwise.
     */
    public final boolean moveLeft(boolean longPress) {

        if (reversed) {
            if (circular && longPress) {
                if (focusIndex == 0) {
                    scrollBackward = true;
                    clearSelection();
                    return false;
                }
            }
            scrollBackward = false;
            if (--focusIndex < 0) {
                focusIndex = 0;
                if (!scrollUpOne())
                    return false;
            }
            ListItem topItem = (ListItem) items.elementAt(focusIndex);
            selection.firstIndex = topItem.start;
            hasNextStop(topItem, selection.firstIndex);
            return true;
        }
        // A circular long press at the very start of the window and text sets scrollBackward and
        // drops the selection.
        if (circular && longPress) {
            if (topIndex == 0 && selection.firstIndex == 0) {
                scrollBackward = true;
                clearSelection();
                return false;
            }
        }
        scrollBackward = false;
        if (topIndex == focusIndex)
            return false;
        ListItem topItem;
        topItem = (ListItem) items.elementAt(--topIndex);
        if (focusIndex == topIndex)
            hasNextStop(topItem, selection.firstIndex);
        else
            hasNextStop(topItem, topItem.start);
        return true;
    }

    /**
     * Reversed mode moves focus forward one item; when it reaches visibleCount the window scrolls
     * down instead. Going past the end of a short window undoes the step. The new item is then
     * selected from its start to its first stop.
     */
    public final boolean moveRight(boolean longPress) {
        if (reversed) {
            if (circular && longPress) {
                if (focusIndex + 1 == items.size()) {
                    scrollForward = true;
                    clearSelection();
                    return false;
                }
            }
            scrollForward = false;
            if (++focusIndex == visibleCount) {
                --focusIndex;
                if (!scrollDownOne())
                    return false;
            }
            // A window shorter than visibleCount ends at the last item, circular or not.
            {
                if (focusIndex == items.size()) {
                    --focusIndex;
                    return false;
                }
            }
            ListItem topItem = (ListItem) items.elementAt(focusIndex);
            selection.firstIndex = topItem.start;
            hasNextStop(topItem, selection.firstIndex);
            return true;
        }
        // A circular long press on the last item stretches the end to that item's last position
        // and sets scrollForward; the selection is kept.
        if (circular && longPress) {
            if (topIndex + 1 == items.size()) {
                ListItem lastItem = (ListItem) items.lastElement();
                selection.lastIndex = lastItem.end - 1;
                scrollForward = true;
                return false;
            }
        }
        scrollForward = false;
        // topIndex moves forward the same way, scrolling at visibleCount; the end is then placed
        // at the first stop of the new item.
        if (++topIndex == visibleCount) {
            --topIndex;
            if (!scrollDownOne())
                return false;
        }
        // A window shorter than visibleCount ends at the last item, circular or not.
        {
            if (topIndex == items.size()) {
                --topIndex;
                return true;
            }
        }
        ListItem topItem = (ListItem) items.elementAt(topIndex);
        hasNextStop(topItem, topItem.start);
        return true;
    }

    /**
     * Reversed mode: in circular mode, once the end reaches the last item's end the move is
     * refused, and a long press also clears the selection. Otherwise the start jumps past the
     * current end to the next stop. If none exists, focus moves to the next item, or the end is
     * pinned to the current item's end when no next item exists.
     */
    public final boolean moveDown(boolean longPress) {
        if (reversed) {
            ListItem topItem = (ListItem) items.elementAt(focusIndex);

            if (circular) {
                ListItem lastItem;
                lastItem = (ListItem) items.lastElement();
                if (selection.lastIndex == lastItem.end) {
                    if (longPress) {
                        scrollForward = true;
                        clearSelection();
                    }
                    return false;
                }
            }
            scrollForward = false;
            selection.firstIndex = selection.lastIndex + 1;
            if (!hasNextStop(topItem, selection.firstIndex)) {
                if (++focusIndex == visibleCount) {
                    --focusIndex;
                    if (!scrollDownOne())
                        return false;
                }
                // As in the non-reversed branch, the selection moves into the next item.
                {
                    if (focusIndex < items.size()) {
                        topItem = (ListItem) items.elementAt(focusIndex);
                        selection.firstIndex = topItem.start;
                        hasNextStop(topItem, selection.firstIndex);
                    } else {
                        --focusIndex;
                        topItem = (ListItem) items.elementAt(focusIndex);
                        selection.lastIndex = topItem.end;
                    }
                }
            }
            return true;
        }
        ListItem topItem = (ListItem) items.elementAt(topIndex);
        if (circular) {
            ListItem item = (ListItem) items.lastElement();
            // Non-reversed circular mode treats an end at the last item's end or one before it as
            // the limit.
            if (selection.lastIndex == item.end - 1 || selection.lastIndex == item.end) {
                if (longPress) {
                    scrollForward = true;
                }
                return false;
            }
        }
        scrollForward = false;
        selection.lastIndex = selection.lastIndex + 1;
        if (!hasNextStop(topItem, selection.lastIndex)) {
            if (++topIndex == visibleCount) {
                --topIndex;
                if (!scrollDownOne())
                    return false;
            }
            if (topIndex < items.size()) {
                topItem = (ListItem) items.elementAt(topIndex);
                // In the next item, scanning starts one past start + 1, so the first stop found
                // lies at least two positions into the item.
                selection.lastIndex = topItem.start + 1;
                hasNextStop(topItem, selection.lastIndex);
            } else {
                --topIndex;
                topItem = (ListItem) items.elementAt(topIndex);
                selection.lastIndex = topItem.end;
            }
        }
        // An end landing exactly on the item's end is pulled back one. Example: start 10, end 20,
        // lastIndex 20 becomes 19.
        if (selection.lastIndex == topItem.end)
            selection.lastIndex = topItem.end - 1;
        return true;
    }

    /**
     * The first pending selection added is always a leading segment from 0 to the text length, so
     * the list never holds only user selections; clearSelection relies on this to drop the list once
     * just that segment is left.
     */
    private void addSelection(Segment segment) {
        if (pendingSelections == null) {
            pendingSelections = new Vector();
            Segment leading = new Segment(0, getTextLength(), -1, -1);
            pendingSelections.addElement(leading);
        }
        pendingSelections.addElement(segment);
    }

    /**
     * Scans forward from pos+1, writing each position to selection.lastIndex, and stops at a stop code
     * or past the data; true means a stop or the data end was found within the item.
     */
    private boolean hasNextStop(ListItem item, int pos) {
        for (int i = pos + 1; i <= item.end; i++) {
            selection.lastIndex = i;
            // A position past the data array counts as a stop, so the scan never indexes beyond
            // the buffer.
            if (i >= item.reader.data.length)
                return true;
            switch (item.reader.data[i]) {
                case -4:
                case -3:
                case -2:
                    return true;
            }
        }
        return false;
    }

    /**
     * Scans backward from pos-2 down to the item's start and stores each position in
     * selection.firstIndex; true also when the start ended up before pos without a stop code.
     */
    private boolean hasPrevStop(ListItem item, int pos) {
        if (pos - 2 < item.start)
            selection.firstIndex = item.start;
        else
            for (int i = pos - 2; i >= item.start; i--) {
                selection.firstIndex = i;
                switch (item.reader.data[i]) {
                    case -4:
                    case -3:
                    case -2:
                        return true;
                }
            }
        // Example: start 10, pos 11 gives pos - 2 = 9, so firstIndex becomes 10, which is less
        // than 11, and the result is true. With pos 10 the result is false.
        if (selection.firstIndex < pos)
            return true;
        return false;
    }

    /**
     * Does nothing when no segment is selected. Otherwise it removes that segment and leaves
     * selection mode. When only the leading segment is left, the whole list is dropped so the
     * renderer gets null.
     */
    public final void clearSelection() {
        if (selectedIndex == -1)
            return;
        selecting = false;
        selection = null;
        pendingSelections.removeElementAt(selectedIndex);
        selectedIndex = -1;
        if (pendingSelections.size() == 1) {
            pendingSelections.removeAllElements();
            pendingSelections = null;
        }
    }

    /**
     * Empty here; ImageListView overrides it to paint a shifted strip.
     */
    public void paint(Graphics graphics, int y, int height) {
    }

    /**
     * Counts all items once and caches the result. Counting rewinds the window to the start of the
     * text and leaves the cursor at its end; later scrolls re-seek the cursor, so that end
     * position does not matter.
     */
    private int countItems() {
        if (!initialized)
            initLayout();
        if (cachedCount == -1) {
            fillAll();
            cachedCount = 0;
            while (nextItem() != null) {
                cachedCount++;
            }
        }
        return cachedCount;
    }

    public final int getTotalHeight() {
        // Example: 12 items, height 20, gap 3 gives 12 * 23 = 276.
        return countItems() * (getItemHeight() + itemGap);
    }

    public static int selectionBackColor = 12245918;

    public int itemGap = 3;


    /**
     * Static, so one value applies to every list; it is subtracted from both ends of the layout.
     */
    public static int padding = 3;
    private int textColor = 16250089;
    protected ItemCursor itemCursor;
    /**
     * Maximum number of items held in the window; 9999 in circular mode.
     */
    public int visibleCount;
    /**
     * The current window of consecutive items, front item first.
     */
    protected Vector items;
    protected boolean initialized = false;
    protected BarChart overlay;
    public ItemRenderer renderer;
    private final Graphics graphics;
    /**
     * -1 means not counted yet.
     */
    private int cachedCount = -1;
    public boolean circular;

    /**
     * Set by a long press at the end or the start of the text so callers can move beyond this
     * list.
     */
    public boolean scrollForward = false;
    public boolean scrollBackward = false;

    /**
     * The segment moved by the arrow keys and by touch while selecting.
     */
    private Segment selection = null;
    private int selectedIndex = -1;
    protected Vector pendingSelections = null;
    protected boolean selecting = false;
    /**
     * Window index of the focused item in reversed mode.
     */
    private int focusIndex = 0;
    /**
     * Window index of the item holding the selection end in non-reversed mode; it is kept at or
     * above focusIndex.
     */
    private int topIndex = 0;
    private boolean reversed;
}
