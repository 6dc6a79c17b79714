/*
 * Keeps an ordered Vector of ImagePanel rows and shows a window of visibleRows of them starting at
 * topIndex, with selectedIndex marking the row drawn under highlightImage. Key input goes through
 * moveNext and movePrevious, which slide the highlight inside the window with animateShift, scroll
 * the window by one row, or wrap around the ends. Pointer drags hand scrolling to a ListScrollTask
 * thread, and waitForScrollStop blocks until that thread is done before a new drag or a tap
 * changes the selection. Whenever needsRefresh is set, the next paint rebuilds the visibleItems
 * cache before drawing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

public class ItemScrollList extends Widget {
    /**
     * Row pitch in pixels, shared by every list. The constructor divides the height by it once, so
     * changing it later leaves visibleRows and the visibleItems array sized for the old value.
     * Example: a 230-pixel-high list gives 230 / 50 = 4 rows, with 30 pixels unused.
     */
    public static int rowHeight = 50;
    public static int backgroundColor;
    public static int focusFillColor;
    public static int focusLineColor;
    public Image background;
    public Image backBuffer;
    public Image highlightImage;
    protected int visibleRows;
    protected Vector items = null;
    /**
     * Absolute index into items of the highlighted row. paint and animateShift place the highlight
     * at (selectedIndex - topIndex) rows down, so it is expected to lie within topIndex ..
     * topIndex + visibleRows - 1.
     */
    public int selectedIndex = 0;
    public int topIndex = 0;
    /**
     * Cache of the panels now in the window. Only the first visibleCount slots are read, so slots
     * past it may still hold panels from an earlier window.
     */
    protected ImagePanel[] visibleItems;
    protected int visibleCount = 0;
    public boolean needsRefresh = true;
    protected BarChart scrollBar = null;
    public boolean animateScroll = true;
    protected ImageScrollBar sideScrollBar = null;
    protected Point dragStart;
    protected float dragOffset;
    /**
     * Pixel offset added to bounds.y for the length of one paint; while it is non-zero the scroll
     * bars are not drawn.
     */
    public int shiftAmount;
    private int dragStartTop;
    /**
     * stopScroll, scrolling and busy are the handshake with the scroll thread: updateDrag sets
     * scrolling when it starts a ListScrollTask, and waitForScrollStop raises stopScroll and waits
     * for scrolling and busy to drop.
     */
    boolean stopScroll;
    public boolean scrolling;
    protected long dragStartTime;
    private int lastDragY;
    /**
     * flingDirection, dragY and dragStartTime are the baseline for a fling; updateDrag restarts
     * dragY and the time whenever the drag reverses direction.
     */
    protected int flingDirection;
    protected int dragY;
    public boolean busy;

    public ItemScrollList(Graphics graphics, Rect rect, Image background, Image highlightImage) {
        super(graphics, rect);
        this.background = background;
        this.highlightImage = highlightImage;
        items = new Vector();
        visibleRows = rect.height / rowHeight;
        visibleItems = new ImagePanel[visibleRows];
        if (highlightImage != null) {
            // backBuffer is two highlight heights tall so animateShift can compose the two rows it
            // slides between; animateShift draws into it, so the animated moves depend on a
            // highlight image being given here.
            backBuffer = Image.createImage(rect.width, highlightImage.getHeight() << 1);
        }
    }

    /**
     * A panel already in the list is ignored. The first panel added while the list is shown is
     * disabled, which is how this class marks the selected row, and every panel gets the list's x
     * and width inset by one pixel on each side.
     */
    public final void addItem(ImagePanel panel) {
        if (items.indexOf(panel) >= 0) {
            return;
        }
        if (items.size() == 0 && isShown()) {
            panel.disable();
        }
        panel.setBounds(bounds.x + 1, bounds.width - 2);
        if (panel.getClass().isAssignableFrom(InputField.class)) {
            ((InputField) panel).setImage(highlightImage);
        }
        items.addElement(panel);
        needsRefresh = true;
    }

    /**
     * The ProgressBar scroll bar exists only while the items overflow the window and the
     * application isn't low on memory; once they fit again it is cleared and dropped. The window
     * is then filled from topIndex: 6 items, topIndex 4 and 4 rows give visibleCount 2.
     */
    protected void refreshVisibleItems() {
        if (items.size() > visibleRows) {
            if (scrollBar == null && !Application.hasLowMemory) {
                scrollBar = new ProgressBar(this, getGraphics());
            }
        } else if (scrollBar != null) {
            scrollBar.clear();
            scrollBar = null;
        }

        visibleCount = 0;
        for (int index = topIndex; visibleCount < visibleRows && index < items.size(); ++index) {
            ImagePanel panel = (ImagePanel) items.elementAt(index);
            visibleItems[visibleCount++] = panel;
        }

        needsRefresh = false;
    }

    public final void paint() {
        paint(getGraphics());
    }

    /**
     * Draws the background region, then the highlight, then each visible panel one rowHeight
     * apart. Anchor 20 is Graphics.TOP | Graphics.LEFT. With nothing visible only the background
     * is drawn and nothing is flushed; exceptions are printed, not passed on.
     */
    public void paint(Graphics graphics) {
        try {
            if (needsRefresh) {
                refreshVisibleItems();
            }

            graphics.drawRegion(background, bounds.x, bounds.y, bounds.width, bounds.height, Sprite.TRANS_NONE, bounds.x, bounds.y, 20);
            boolean shift = shiftAmount != 0;
            if (visibleCount != 0) {

                // bounds.y is moved by shiftAmount so the highlight and rows are drawn displaced,
                // and it is moved back after the rows are drawn.
                if (shift) {
                    bounds.y = bounds.y + shiftAmount;
                }

                // The highlight is drawn only while the list is shown. Its y is the selected row's
                // place in the window: selectedIndex 5 with topIndex 3 puts it 2 * 50 = 100 pixels
                // below the top.
                if (isShown()) {
                    graphics.drawImage(highlightImage, bounds.x + 1, bounds.y + (selectedIndex - topIndex) * rowHeight, 20);
                }

                for (int i = 0; i < visibleCount; i++) {
                    ImagePanel panel = visibleItems[i];
                    panel.paint(graphics, bounds.y + i * rowHeight, 0);
                }

                if (shift) {
                    bounds.y = bounds.y - shiftAmount;
                } else {
                    paintScrollBars();
                }

                GameViewer.flushCurrent();
                return;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Both bars get the window range topIndex .. topIndex + visibleRows out of items.size();
     * topIndex 6, 4 rows and 10 items give 6, 10, 10.
     */
    public void paintScrollBars() {
        if (scrollBar != null || sideScrollBar != null) {
            if (sideScrollBar != null) {
                int horizontal = sideScrollBar.bounds.x;
                int vertical = sideScrollBar.bounds.y;
                if (ImageFactory.isLeftToRight()) {
                    // When the language runs left to right the side bar is pinned to the right edge of the
                    // list.
                    horizontal = this.bounds.getRight() - ImageScrollBar.capWidth;
                }
                sideScrollBar.setProgress(topIndex, topIndex + visibleRows, items.size());
                sideScrollBar.setOrigin(horizontal, vertical);
                sideScrollBar.paint();
            }

            if (scrollBar != null) {
                scrollBar.setRange(topIndex, topIndex + visibleRows, items.size(), 0);
                scrollBar.paint();
            }

        }
    }

    /**
     * Moves the selection down one, enabling the old row first and disabling the new one to mark
     * it. Inside the window the highlight slides via animateShift; on the last item the list wraps
     * to the top; on the window's bottom row the window scrolls by one, shifting the cached panels
     * up a slot instead of rebuilding them. Example with 4 rows: topIndex 0 and selectedIndex 3
     * become 1 and 4, and item 4 fills the last slot.
     */
    public void moveNext(boolean slow) {
        ((ImagePanel) items.elementAt(selectedIndex)).enable();
        // True while the selection is above the window's bottom row, e.g. 2 - 0 < 3 with 4 rows.
        if (selectedIndex - topIndex < visibleRows - 1) {
            animateShift(slow, 2);
        } else if (selectedIndex == items.size() - 1) {
            topIndex = 0;
            selectedIndex = 0;
            ((ImagePanel) items.elementAt(selectedIndex)).disable();
            refreshVisibleItems();
            if (animateScroll) {
                paint(GameViewer.getViewerGraphics());
                GameViewer.flushCurrent();
            }
        } else {
            ++selectedIndex;
            ((ImagePanel) items.elementAt(selectedIndex)).disable();
            ++topIndex;
            for (int i = 0; i < visibleRows - 1; ++i) {
                visibleItems[i] = visibleItems[i + 1];
            }

            visibleItems[visibleRows - 1] = (ImagePanel) items.elementAt(selectedIndex);
            if (animateScroll) {
                paint(GameViewer.getViewerGraphics());
                GameViewer.flushCurrent();
            }
        }
    }

    /**
     * Mirror of moveNext, moving upward. From the first item it wraps to the last and sets
     * topIndex so the last row ends the window, clamped at zero for short lists: 10 items and 4
     * rows give topIndex 6 and selectedIndex 9. From the window's top row it scrolls up one,
     * shifting the cached panels down a slot and putting the new selection in slot 0.
     */
    public void movePrevious(boolean slow) {
        ((ImagePanel) items.elementAt(selectedIndex)).enable();
        if (selectedIndex > topIndex) {
            animateShift(slow, 1);
        } else if (selectedIndex == 0) {
            topIndex = items.size() - visibleRows;
            if (topIndex < 0) {
                topIndex = 0;
            }

            selectedIndex = items.size() - 1;
            ((ImagePanel) items.elementAt(selectedIndex)).disable();
            refreshVisibleItems();
            if (animateScroll) {
                paint(GameViewer.getViewerGraphics());
                GameViewer.flushCurrent();
            }
        } else {
            --selectedIndex;
            --topIndex;
            ((ImagePanel) items.elementAt(selectedIndex)).disable();

            for (int i = visibleRows - 1; i > 0; --i) {
                visibleItems[i] = visibleItems[i - 1];
            }

            visibleItems[0] = (ImagePanel) items.elementAt(selectedIndex);
            if (animateScroll) {
                paint(GameViewer.getViewerGraphics());
                GameViewer.flushCurrent();
            }
        }
    }

    // direction 1 moves the highlight up one row, 2 moves it down
    private void animateShift(boolean slow, int direction) {

        // Composes the two rows involved into backBuffer from the background and both panels. It
        // then draws that buffer and the highlight each frame at a position driven by
        // ProgressTimer.progress, flushing every frame. A last draw puts the highlight exactly on
        // its target row, whatever value the timer ended on.
        Graphics graphics = backBuffer.getGraphics();
        switch (direction) {
            case 1:
                if (animateScroll) {
                    int y;
                    // y is the top of the row above the selection, so the two-row buffer covers
                    // that row and the selected one; selectedIndex 2 with topIndex 0 gives
                    // bounds.y + 50.
                    y = bounds.y + (selectedIndex - topIndex - 1) * rowHeight;
                    graphics.drawRegion(background, bounds.x, y, bounds.width, 2 * rowHeight, Sprite.TRANS_NONE, 0, 0, 20);
                    ((ImagePanel) items.elementAt(selectedIndex - 1)).setTop(y);
                    ((ImagePanel) items.elementAt(selectedIndex - 1)).disable();
                    ((ImagePanel) items.elementAt(selectedIndex - 1)).paint(graphics, 0, bounds.x);
                    ((ImagePanel) items.elementAt(selectedIndex)).paint(graphics, rowHeight, bounds.x);
                    ((ImagePanel) items.elementAt(selectedIndex - 1)).setTop(y);
                    Graphics viewerGraphics;
                    viewerGraphics = GameViewer.getViewerGraphics();
                    Application.appViewer.flushGraphics();
                    // The timer gets 200 for a slow move and 50 otherwise, plus rowHeight. The
                    // highlight is drawn at y + rowHeight - progress, so it rises from the lower
                    // row toward y as progress grows.
                    ProgressTimer timer = new ProgressTimer(slow ? 200 : 50, rowHeight);
                    while (timer.running) {
                        timer.update();
                        viewerGraphics.drawImage(backBuffer, bounds.x, y, 20);
                        viewerGraphics.drawImage(highlightImage, bounds.x + 1, y + rowHeight - timer.progress, 20);
                        Application.appViewer.flushGraphics();
                    }

                    viewerGraphics.drawImage(backBuffer, bounds.x, y, 20);
                    viewerGraphics.drawImage(highlightImage, bounds.x + 1, y, 20);
                    Application.appViewer.flushGraphics();
                }

                // The index drops even with animateScroll off, so the selection still moves
                // without any drawing.
                --selectedIndex;
                break;
            case 2:
                // On the last item there is no row below, so this falls through to wrapping back
                // to the top of the list.
                if (selectedIndex < items.size() - 1) {
                    if (animateScroll) {
                        int y;
                        // Here y is the selected row's top, and the buffer covers it and the row
                        // below; the highlight is drawn at y + progress, moving down.
                        y = bounds.y + (selectedIndex - topIndex) * rowHeight;
                        graphics.drawRegion(background, bounds.x, y, bounds.width, 2 * rowHeight, Sprite.TRANS_NONE, 0, 0, 20);
                        ((ImagePanel) items.elementAt(selectedIndex + 1)).setTop(y + rowHeight);
                        ((ImagePanel) items.elementAt(selectedIndex + 1)).disable();
                        ((ImagePanel) items.elementAt(selectedIndex)).paint(graphics, 0, bounds.x);
                        ((ImagePanel) items.elementAt(selectedIndex + 1)).paint(graphics, rowHeight, bounds.x);
                        ((ImagePanel) items.elementAt(selectedIndex + 1)).setTop(y + rowHeight);
                        Graphics viewerGraphics;
                        viewerGraphics = GameViewer.getViewerGraphics();
                        Application.appViewer.flushGraphics();
                        // A fast move downward uses 100 rather than the 50 used upward.
                        ProgressTimer timer = new ProgressTimer(slow ? 200 : 100, rowHeight);
                        while (timer.running) {
                            timer.update();
                            viewerGraphics.drawImage(backBuffer, bounds.x, y, 20);
                            viewerGraphics.drawImage(highlightImage, bounds.x + 1, y + timer.progress, 20);
                            Application.appViewer.flushGraphics();
                        }

                        viewerGraphics.drawImage(backBuffer, bounds.x, y, 20);
                        viewerGraphics.drawImage(highlightImage, bounds.x + 1, y + rowHeight, 20);
                        Application.appViewer.flushGraphics();
                    }

                    ++selectedIndex;
                    return;
                }

                topIndex = 0;
                selectedIndex = 0;
                ((ImagePanel) items.elementAt(selectedIndex)).disable();
                refreshVisibleItems();
                if (animateScroll) {
                    paint(GameViewer.getViewerGraphics());
                    GameViewer.flushCurrent();
                }
        }

    }

    public boolean handleKey(int key, boolean repeated) {
        if (super.handleKey(key, repeated)) {
            return true;
        }
        // super.handleKey gets the key first; an empty list then consumes nothing, which also
        // keeps the elementAt below from running on an empty Vector.
        if (items.size() == 0) {
            return false;
        }
        ImagePanel panel;

        panel = (ImagePanel) items.elementAt(selectedIndex);

        // Keys first go to the selected panel; when it consumes them, the result reports whether
        // that panel is an InputField.
        if (ItemScrollList.class.isInstance(this)) {
            if (items.size() > 0) {
                if (panel.handleKey(key, repeated)) {
                    return panel.getClass().isAssignableFrom(InputField.class);
                }
            }
        }

        switch (key) {
            // Key codes -1 and -2 move up and down; a first press animates slowly, a repeat
            // quickly.
            case -2:
                moveNext(!repeated);
                return true;
            case -1:
                movePrevious(!repeated);
                return true;
            default:
                return false;
        }
    }

    public final int size() {
        return items.size();
    }

    /**
     * The condition holds exactly when the list has at least one item; the window and selection
     * then go back to the start. needsRefresh is set either way, so the next paint rebuilds
     * visibleItems.
     */
    public final void reset(int index, int count) {
        if (0 <= (items.size() - 1)) {
            topIndex = 0;
            selectedIndex = 0;
        }
        needsRefresh = true;
    }

    public final boolean isAtFirst() {
        if (selectedIndex == 0) {
            return true;
        }
        return false;
    }

    /**
     * On an empty list items.size() - 1 is -1, so this returns false while isAtFirst returns true.
     */
    public final boolean isAtLast() {
        if (selectedIndex == items.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * A press the selected panel handles itself returns false and starts no drag. A press inside
     * the list's bounds, edges included, starts a drag; outside them dragStart is cleared so later
     * handleDrag calls do nothing.
     */
    public boolean handlePress(int x, int y) {
        if (items.size() > 0 && ((ImagePanel) items.elementAt(selectedIndex)).handlePointer(x, y)) {
            return false;
        }
        if (x >= bounds.x && x <= bounds.x + bounds.width && y >= bounds.y && y <= bounds.y + bounds.height) {
            startDrag(x, y);
            return true;
        }
        dragStart = null;
        return false;
    }

    protected final void startDrag(int x, int y) {
        // Any scroll thread from an earlier gesture must finish before the new start point, time
        // and dragStartTop are recorded.
        waitForScrollStop();
        // Dragging only starts when the items overflow the window; otherwise dragStart stays as it
        // was.
        if (items.size() > visibleRows) {
            dragStart = new Point(x, y);
            dragStartTime = System.currentTimeMillis();
            dragY = y;
            lastDragY = y;
            dragStartTop = topIndex;
        }

    }

    public void handleDrag(int x, int y) {
        if (dragStart == null) {
            return;
        }
        // Movement of 14 pixels or less from the press is ignored, so a tap doesn't scroll: after
        // a press at y 100, a drag to 110 does nothing while one to 120 updates the drag.
        if (Math.abs(dragStart.y - y) > 14) {
            updateDrag(y, true);

        }
    }

    /**
     * dragOffset is the signed distance from the press, positive downward. A ListScrollTask thread
     * is started only while scrolling is false. Nothing in this class resets scrolling, so
     * waitForScrollStop depends on that thread doing so.
     */
    protected final void updateDrag(int y, boolean recordFling) {
        dragOffset = y - dragStart.y;
        final int dir = y > lastDragY ? 1 : -1;
        if (flingDirection != dir && y != lastDragY && recordFling) {
            flingDirection = dir;
            dragY = y;
            dragStartTime = System.currentTimeMillis();
        }
        lastDragY = y;
        if (!scrolling) {
            scrolling = true;
            new Thread(new ListScrollTask(this, this)).start();
        }
    }

    /**
     * Releases on a SearchableListView are consumed at once. Inside the bounds a release maps to
     * row (y - bounds.y) / rowHeight: bounds.y 40 and y 145 give row 2, and topIndex 3 makes it
     * item 5. Tapping another row moves the selection and repaints. Tapping the selected row
     * passes the absolute point to containsPoint, since localX + bounds.x is x again.
     */
    public boolean handleRelease(int x, int y) {
        if (this instanceof SearchableListView) {
            return true;
        }
        if (x >= bounds.x && x <= bounds.x + bounds.width && y >= bounds.y && y <= bounds.y + bounds.height) {
            int row;
            if ((row = (y - bounds.y) / rowHeight) >= 0 && row < visibleRows && topIndex + row < items.size()) {
                this.waitForScrollStop();
                if (!(this instanceof SearchableListView)) {

                    int localX = x - bounds.x;
                    int localY = y - bounds.y;
                    int rowIndex;
                    rowIndex = localY / rowHeight;

                    if (topIndex + rowIndex < items.size()) {

                        if (selectedIndex != topIndex + rowIndex) {
                            ((ImagePanel) items.elementAt(selectedIndex)).enable();
                            selectedIndex = topIndex + rowIndex;
                            ((ImagePanel) items.elementAt(selectedIndex)).disable();
                            this.paint();
                            GameViewer.flushCurrent();
                        } else {
                            ((ImagePanel) items.elementAt(selectedIndex)).containsPoint(localX + bounds.x, localY + bounds.y);
                        }
                    }
                }

                return true;
            }

            // A release inside the bounds but beyond the window or past the last item still waits
            // for scrolling to end before it is reported as unhandled.
            this.waitForScrollStop();

            return false;
        }
        dragStart = null;
        this.waitForScrollStop();
        return false;
    }

    /**
     * Returns at once when no scroll is running. Otherwise it raises stopScroll and polls every 10
     * ms until both scrolling and busy are false, blocking the caller that long. It then lowers
     * stopScroll so the next scroll thread isn't stopped at once.
     */
    public final void waitForScrollStop() {
        if (!scrolling) {
            return;
        }
        stopScroll = true;

        while (scrolling || busy) {
            ProgressTimer.sleep(10);
        }

        stopScroll = false;
    }

    /**
     * Acts only while the widget reports it is not shown; it sets focused and disables the
     * selected panel.
     */
    public void onHide() {
        if (isShown()) {
            return;
        }
        focused = true;
        if (items.size() > 0) {
            ((ImagePanel) items.elementAt(selectedIndex)).disable();
        }
    }

    /**
     * Acts only while shown: it stops any scroll, enables the selected panel and clears focused,
     * the reverse of onHide.
     */
    public void onShow() {
        if (!isShown()) {
            return;
        }
        waitForScrollStop();
        if (items.size() > 0) {
            ((ImagePanel) items.elementAt(selectedIndex)).enable();
        }
        focused = false;
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException when the list is empty.
     */
    public final ImagePanel currentItem() {
        return (ImagePanel) items.elementAt(selectedIndex);
    }

    public void clearItems() {
        items.removeAllElements();
        topIndex = 0;
        selectedIndex = 0;
    }

    /**
     * The font cache is a static field of InputField, so clearing it affects every input field.
     */
    public static void resetCache() {
        InputField.cachedFont = null;
    }

    /**
     * Package-level static accessor for the private dragStartTop recorded by startDrag.
     */
    static int getDragStartTop(ItemScrollList list) {
        return list.dragStartTop;
    }
}
