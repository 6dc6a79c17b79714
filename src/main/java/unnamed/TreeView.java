/*
 * Shows a collapsible tree of TreeNode rows. allItems keeps every node in the order it was added,
 * while visibleItems holds the rows on screen: paint rebuilds it from the top-level nodes while
 * layoutDirty is set, and insertChildren and collapseItem then edit it in place. selectedIndex and
 * scrollOffset both index visibleItems, and paint draws visibleRowCount rows from scrollOffset
 * plus one extra row below them. Handlers that change these fields call waitForWorker first, so
 * the marquee thread is not reading them mid-change. Pointer drags start a ScrollAnimation, and
 * stopDrag waits for it through the flinging and stopRequested fields.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * List widget that shows TreeNode rows inside the widget bounds, with a marquee for long labels
 * and animated selection moves. Input handlers first stop any running worker thread. Most handled
 * events then start a new one that runs runAnimation.
 */
public class TreeView  extends Widget
implements Runnable
{
    /**
     * Shared by every TreeView. The first constructor picks it by RecordStoreUtil mode, and any
     * constructor replaces it with the small font when memory is low.
     */
    public static BitmapFont sharedStyle = null;
    public static BitmapFont altSharedStyle = null;
    public static BitmapFont defaultStyle = null;

    public static int highlightColor = 0xf1c87b;
    public static int textColor = 0xd9a43f;

    /**
     * Set by addItem. rebuildVisible clears it only after finding at least one top-level node, so
     * paint keeps retrying the rebuild until one exists.
     */
    private boolean layoutDirty = true;

    /**
     * Every node in add order; openPath takes indexes into this Vector, not into visibleItems.
     */
    private Vector allItems;
    public int selectedIndex = 0;
    public int scrollOffset = 0;

    /**
     * Null until the first rebuild, which happens on the first paint.
     */
    protected Vector visibleItems;
    protected int itemHeight;

    /**
     * Count of whole rows that fit, for example a height of 200 with 24-pixel rows gives 8. The 8
     * pixels left over show part of the extra row drawn by paint.
     */
    protected int visibleRowCount;

    /**
     * Starts with a -1 entry; insertChildren appends 0 on each expansion, and openPath resets it
     * to the single -1.
     */
    private Vector indexHistory;

    // 0 disables all overlays; flag 1 creates the vertical scrollbar
    private int overlayFlags = 2;
    /**
     * 0 means the bar takes the full height of the view.
     */
    private int scrollBarHeight = 0;
    private ImageScrollBar scrollBar = null;

    private Image backgroundImage;
    /**
     * Scratch image two rows tall for scrollAnimated; it is created only when a background image
     * is given.
     */
    private Image rowBuffer;
    private Image selectionImage;

    private boolean cancelAnimation = false;
    /**
     * Set before each worker thread starts and cleared by run when runAnimation returns;
     * waitForWorker waits on it.
     */
    private boolean workerRunning = false;

    /**
     * Turned off around internal selection changes so moveDown and scrollAnimated only update
     * indexes and leave the single repaint to the caller.
     */
    private boolean repaintEnabled = true;
    /**
     * Null when the press was outside the view or the list fits on screen, which makes
     * pointerDragged ignore the drag.
     */
    private Point dragStart;
    /**
     * Vertical distance from the press to the current pointer, for example 30 for a press at y 100
     * dragged to y 130.
     */
    protected float dragOffset;
    /**
     * Pixel shift added to bounds.y for the duration of a paint; stopDrag resets it to 0.
     */
    public int scrollPixelOffset;
    private int dragStartScroll;
    private boolean stopRequested;

    /**
     * Set by pointerDragged when it starts a ScrollAnimation; stopDrag waits for it to turn false.
     */
    protected boolean flinging;

    public TreeView(Graphics graphics, Rect rect, Image backgroundImage, Image selectionImage)
    {
        super(graphics, rect);
        this.backgroundImage = backgroundImage;
        this.selectionImage = selectionImage;

        allItems = new Vector();

            // Only the first TreeView chooses the shared font; later views reuse whatever is
            // already set.
            if (sharedStyle == null)
            {
                if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE)
                    sharedStyle = ImageFactory.getSmall();
                else
                    sharedStyle = ImageFactory.getWide();
            }



        // Low memory forces the small font and sizes rows from SearchableListView.minRowHeight
        // instead of the selection image, because no image artwork is drawn in this mode.
        if(Application.hasLowMemory){
            sharedStyle = ImageFactory.getSmall();
            itemHeight = Math.max(SearchableListView.minRowHeight, sharedStyle.height + 2);
        }
        else{
            // A row is at least as tall as the selection image and 2 pixels taller than the font,
            // for example a 24-pixel image and 18-pixel font give 24.
            itemHeight = Math.max( selectionImage.getHeight(), sharedStyle.height + 2);
        }
        visibleRowCount = rect.height / itemHeight;

        indexHistory = new Vector();
        indexHistory.addElement(new Integer(-1));

        if(backgroundImage != null)
        rowBuffer = Image.createImage(rect.width, itemHeight << 1);
    }

    /**
     * Every item must also be a TreeNode, because rebuildVisible and the handlers cast
     * visibleItems entries to TreeNode.
     */
    public final void addItem(SeparatedCellRenderer item)
    {
        layoutDirty = true;
        item.height = itemHeight;
        allItems.addElement(item);
    }

    /**
     * Marks the node as expanded and inserts its children (the items whose parentItem is the node)
     * one level deeper right below the selected row, in the order they appear in allItems. The
     * last inserted item is marked as the end of its branch.
     */
    private void insertChildren(TreeNode node)
    {
        node.expand();
        // Appends one 0 for each expansion.
        indexHistory.addElement(new Integer(0));

        int childDepth = node.depth + 1;
        Enumeration enumeration = allItems.elements();

        // Starting at 1 places the first child directly below the node, for example with
        // selectedIndex 4 children go to rows 5, 6 and 7. The node must therefore be the selected
        // row, as expandCurrent and openPath arrange.
        int index = 1;
        TreeNode lastItem = null;
        while (enumeration.hasMoreElements())
        {
            TreeNode child = (TreeNode)enumeration.nextElement();
            // Children are found by scanning allItems, so they appear in add order whatever their
            // position in visibleItems.
            if (child.parentItem != node)
                continue;
            child.depth = childDepth;
            child.setParentItem(node);
            // The branch continues below this row, unless it turns out to be the last child.
            child.levelLines[childDepth - 1] = 1;
            lastItem = child;
            visibleItems.insertElementAt(child, selectedIndex + index++);
        }
        if (lastItem != null)
        {
            lastItem.lastChild = true;
            // A 0 marks that no branch line continues below this last child at its depth.
            lastItem.levelLines[childDepth - 1] = 0;
        }
    }

    /**
     * Collapses the node, then walks the visible list for its children. Expanded children are
     * collapsed recursively and the scan starts over from row 0, because the recursion changes the
     * list. Other children are removed, with index stepping back to match the removal.
     */
    private void collapseItem(TreeNode node)
    {

        // Only direct children are matched; grandchildren are removed through the recursive call.
        node.collapse();

        for (int index = 0; index < visibleItems.size(); index++)
        {
            TreeNode child = (TreeNode)visibleItems.elementAt(index);
            if (child.parentItem != node)
                continue;
            if (child.isExpanded())
            {
                collapseItem(child);
                // After the recursive call the child is collapsed, so the restarted scan removes
                // it as well. -1 makes the loop's increment restart at row 0.
                index = -1;
            }
            else
            {
                visibleItems.removeElementAt(index);
                // The next row has shifted into this slot, so the index steps back to check it.
                index--;
            }
        }
    }

    /**
     * Replaces visibleItems with only the nodes that have no parentItem, each at depth 1, in add
     * order.
     */
    private void rebuildVisible()
    {

        visibleItems = new Vector();

        // An empty list leaves layoutDirty set, so the next paint tries again.
        if (allItems.size() == 0)
        {
            return;
        }

        for (int index = 0; index < allItems.size(); index++)
        {
            // Only top-level items, those without a parentItem, are shown at depth 1 at first.
            TreeNode item = (TreeNode) allItems.elementAt(index);
            if (item.parentItem == null)
            {
                item.depth = 1;
                item.levelLines[0] = 1;
                visibleItems.addElement(item);
            }
        }

        if (visibleItems.size() == 0)
        {
            return;
        }

        visibleItems.firstElement();
        // The last top-level row ends the top branch; the others keep levelLines[0] at 1 so a line
        // runs past them.
        TreeNode lastItem = (TreeNode)visibleItems.lastElement();
        if (lastItem != null)
        {
            lastItem.lastChild = true;
            lastItem.levelLines[0] = 0;
        }
        layoutDirty = false;
    }

    public final void paint()
    {
        // Draws with the widget's own Graphics rather than a caller's.
        paint(getGraphics());
    }

    public final void paint(Graphics graphics)
    {
        // The clip is narrowed to the view here and put back by restoreClip at the end.
        ClipScope clip = new ClipScope(graphics);
        clip.clipTo(bounds);

        if (layoutDirty)
            rebuildVisible();

        // Low memory draws a solid fill instead of copying the background image.
        if(Application.hasLowMemory){
            graphics.setColor(SearchableListView.selectionColor);
            bounds.fill(graphics);
        }
        else{
            // Anchor 20 is TOP|LEFT. The background is a region of backgroundImage at the same
            // coordinates as the widget.
            graphics.drawRegion(backgroundImage, bounds.x, bounds.y, bounds.width, bounds.height, Sprite.TRANS_NONE, bounds.x, bounds.y, 20);
        }



        boolean scrolled = false;
        // All drawing in the block uses the shifted bounds.y; it is shifted back after the block,
        // which the catch below always lets the code reach.
        if (scrollPixelOffset != 0)
        {
            scrolled = true;
            bounds.y += scrollPixelOffset;
        }

        // The label lets the extra row be skipped with break render while still reaching the
        // restore and the scroll bar.
        render:
        {
        try
        {

            if(Application.hasLowMemory){
                // The highlight sits at screen row selectedIndex - scrollOffset, for example
                // selectedIndex 5, scrollOffset 3 and 24-pixel rows put it 48 pixels below
                // bounds.y.
                Rect hi = new Rect(bounds.x, bounds.y + (selectedIndex - scrollOffset) * itemHeight, bounds.width, itemHeight);
                graphics.setColor(SearchableListView.dividerColor);
                hi.fill(graphics);
                graphics.setColor(SearchableListView.borderColor);
                graphics.drawLine(hi.x,hi.y,hi.getRight()        ,hi.y);
                graphics.drawLine(hi.x,hi.getBottom(),hi.getRight(),hi.getBottom());
            }

            // Without mirrorIcons the selection image goes under the rows; with it, the image is
            // drawn after them so it sits on top.
            if(!Application.hasLowMemory && !SearchableListView.mirrorIcons){
                if (ImageFactory.isLeftToRight())
                    graphics.drawImage(selectionImage, bounds.x, bounds.y + (selectedIndex - scrollOffset) * itemHeight, 20);
                else
                    graphics.drawImage(selectionImage, bounds.x + bounds.width, bounds.y + (selectedIndex - scrollOffset) * itemHeight, Graphics.TOP|Graphics.RIGHT);
            }
            int y = bounds.y;
            for (int i = 0; i < visibleRowCount; i++)
            {
                int renderIndex = i + scrollOffset;

                // Stops early when the list ends before the view is full.
                if (renderIndex == visibleItems.size())
                    break;

                SeparatedCellRenderer separatedCell = (SeparatedCellRenderer)visibleItems.elementAt(renderIndex);
                // Rows span from 3 pixels inside the left edge to 3 inside the right; the last
                // argument is true only for list index 0.
                separatedCell.paintRow(graphics, bounds.x + bounds.width - 3, bounds.x + 3, y, 0, renderIndex == 0);
                y += itemHeight;
            }

            if(!Application.hasLowMemory && SearchableListView.mirrorIcons){
                graphics.drawImage(selectionImage, bounds.x + bounds.width, bounds.y + (selectedIndex - scrollOffset) * itemHeight, Graphics.TOP|Graphics.RIGHT);
            }

            // One more row below the full rows fills the leftover pixels and the space opened by a
            // pixel scroll.
            int currentIndex = visibleRowCount + scrollOffset;
            if (currentIndex == visibleItems.size())
                break render;

            SeparatedCellRenderer currentItem = (SeparatedCellRenderer)visibleItems.elementAt(currentIndex);
            currentItem.paintRow(graphics, bounds.x + bounds.width - 3, bounds.x + 3, y, 0, currentIndex == 0);
        }
        catch(Exception err){
            // A failure is logged and the frame still gets the restore and scroll bar.
            Log.print("error rendering last item of treeview");
        }
        }
        if (scrolled)
        {
            bounds.y -= scrollPixelOffset;
        }

        // Drawn after bounds.y is restored so the bar does not move with the pixel scroll.
        paintScrollBar(graphics);

        clip.restoreClip();
    }

    /**
     * Does nothing when overlayFlags is 0 or all rows fit. A bar that already exists is still
     * painted after bit 1 is cleared, as long as the flags are not 0.
     */
    private void paintScrollBar(Graphics graphics)
    {
        if (overlayFlags == 0)
        {
            return;
        }
        if (visibleItems.size() <= visibleRowCount)
        {
            return;
        }
        if ((overlayFlags & 1) == 1 && scrollBar == null)
        {
            int height = scrollBarHeight == 0 ? bounds.height : scrollBarHeight;
            scrollBar = new ImageScrollBar(getGraphics(), new Rect(bounds.x, bounds.y, ImageScrollBar.capWidth, height), backgroundImage);
        }

        if (this.scrollBar == null)
        {
            return;
        }

        // The bar shows the visible range. With 20 items, 8 rows and scrollOffset 15, endIndex 23
        // is past the end, so it becomes 19 and startIndex becomes 11.
        int startIndex = scrollOffset;
        int endIndex   = scrollOffset + visibleRowCount;

        if (endIndex > visibleItems.size())
        {
            endIndex = visibleItems.size() - 1;
            startIndex = endIndex - visibleRowCount;
            if (startIndex < 0)
            {
                startIndex = 0;
            }
        }

        int offsetX = scrollBar.bounds.x;
        int offsetY = scrollBar.bounds.y;

        if (ImageFactory.isLeftToRight())
        {
            // When the language runs left to right, the bar moves to the right edge of the view instead of
            // its original x position.
            offsetX = bounds.getRight() - ImageScrollBar.capWidth;
        }
        scrollBar.setProgress(startIndex, endIndex, visibleItems.size());
        // The origin is set on every paint, so the bar follows changes to bounds.
        scrollBar.setOrigin(offsetX, offsetY);
        scrollBar.paint(graphics);
    }

    /**
     * The node is expanded, then moveDown runs with repainting off so only the indexes change, and
     * one full paint follows. A node with no children still moves the selection down one row, or
     * wraps it to the top when it is the last row.
     */
    private void expandCurrent()
    {
        TreeNode item = (TreeNode) visibleItems.elementAt(selectedIndex);
        if (!item.isExpanded())
        {
            insertChildren(item);
            repaintEnabled = false;
            moveDown(false);
            repaintEnabled = true;
            paint();
            GameViewer.flushCurrent();
        }
    }

    /**
     * An expanded node is collapsed. Otherwise the selection moves to an expanded parent, which is
     * then collapsed. A collapsed top-level node is left unchanged.
     */
    private void collapseCurrent()
    {

        TreeNode item = (TreeNode) visibleItems.elementAt(selectedIndex);
        if (item.isExpanded())
        {
            collapseItem(item);
            paint();
            GameViewer.flushCurrent();
        }
        else
        {
            TreeNode parent = item.parentItem;
            if (parent != null)
            {
                if (parent.isExpanded())
                {
                    repaintEnabled = false;
                    // The selection moves up to the parent, which stays where it is.
                    selectedIndex = visibleItems.indexOf(parent);
                    // Pulls the view up when the parent is above the first visible row.
                    if (scrollOffset > selectedIndex)
                        scrollOffset = selectedIndex;
                    repaintEnabled = true;


                    collapseItem(parent);
                    paint();
                    GameViewer.flushCurrent();
                }

            }
        }
    }

    public final TreeNode getSelectedItem()
    {
        // An empty list makes Vector.elementAt throw, so callers check the size first.
        return (TreeNode) visibleItems.elementAt(selectedIndex);
    }

    /**
     * Polls in 10 ms steps until the worker ends; runAnimation checks cancelAnimation between its
     * steps. Calling this from the worker itself would never return, because workerRunning is
     * cleared only after runAnimation returns.
     */
    private void waitForWorker()
    {
        cancelAnimation = true;
        while (this.workerRunning)
        {
            ProgressTimer.sleep(10);
        }
        cancelAnimation = false;
    }

    public final boolean keyPressed(int keyCode, boolean mayRepeat)
    {

        waitForWorker();

        // The base widget gets the key first.
        if (super.handleKey(keyCode, mayRepeat))
            return true;

        if (visibleItems.size() == 0)
            return false;

        switch (keyCode)
        {
            case -1: // move up
                {
                    // The selection is below the top visible row, so it can slide up within the
                    // view.
                    if (selectedIndex > scrollOffset)
                    {
                        scrollAnimated(true, 1);
                    }
                    else if (selectedIndex == 0)
                    {
                        scrollOffset = visibleItems.size() - visibleRowCount;
                        if (scrollOffset < 0)
                        {
                            scrollOffset = 0;
                        }
                        selectedIndex = visibleItems.size() - 1;
                        
                        if (repaintEnabled)
                        {
                            paint();
                            GameViewer.flushCurrent();
                        }
                    }
                    else
                    {

                        // The selection is on the top visible row but not the first, so the list
                        // scrolls with it.
                        selectedIndex--;
                        scrollOffset--;
                        if (repaintEnabled)
                        {
                            paint();
                            GameViewer.flushCurrent();
                        }
                    }
                    // Starts a fresh marquee for whatever row is now selected.
                    workerRunning = true;
                    new Thread(this).start();

                    return true;
                }
            case -2: // move down
                {
                    moveDown(true);
                    workerRunning = true;
                    new Thread(this).start();
                    return true;
                }
            case -4:
            {
                // Left and right keys swap their expand and collapse meaning depending on
                // ImageFactory.isLeftToRight().
                if(ImageFactory.isLeftToRight())
                    expandCurrent();
                else
                    collapseCurrent();
                workerRunning = true;
                new Thread(this).start();
                return true;
            }
            case -3:
            {
                if(ImageFactory.isLeftToRight())
                    collapseCurrent();
                else
                    expandCurrent();
                workerRunning = true;
                new Thread(this).start();
                return true;
            }
            case -5: // toggle the selected item
            {
                // toggleSelected always returns true, so this case always reports the key as
                // handled.
                if (toggleSelected())
                {
                    workerRunning = true;
                    new Thread(this).start();
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Expands or collapses the selected node; it always returns true and needs a non-empty list.
     */
    public final boolean toggleSelected()
    {
        getSelectedItem();
        if (getSelectedItem().isExpanded())
        {
            collapseCurrent();
        }
        else
        {
            expandCurrent();
        }
        return true;
    }

    public final int getItemCount()
    {
        // Counts all nodes, including those hidden under collapsed parents.
        return allItems.size();
    }

    /**
     * Collapses every node, then rebuilds so only top-level rows remain.
     */
    private void resetItems()
    {

        for (int index = 0; index < allItems.size(); index++)
        {
            TreeNode item = (TreeNode)allItems.elementAt(index);
            item.collapse();
        }

        rebuildVisible();
    }



    /**
     * pathRoot is an index into allItems. The loop climbs from that node through parentItem,
     * pushing each node, until indexOf(null) gives -1. An index outside the list pushes nothing
     * and returns without changing the view.
     */
    public final void openPath(int pathRoot)
    {
        Vector pathStack = new Vector();

        while (pathRoot != -1)
        {
            int size = pathStack.size();
            for (int index = 0; index < allItems.size(); index++)
            {
                TreeNode item = (TreeNode)allItems.elementAt(index);
                if (index == pathRoot)
                {
                    pathRoot = allItems.indexOf(item.parentItem);
                    pathStack.addElement(item);
                    break;
                }
            }
            if (pathStack.size() == size)
                return;
        }
        // From here the view is reset and expanded from the top down. The stack's last element is
        // the top-level node, so each parent is visible before its children are inserted.
        indexHistory.removeAllElements();
        indexHistory.addElement(new Integer(-1));

        resetItems();
        selectedIndex = 0;
        scrollOffset = 0;

        while (pathStack.size() > 0)
        {
            TreeNode pathItem = (TreeNode) pathStack.lastElement();

            repaintEnabled = false;
            // Children are inserted below the selected row, so the path item is selected first.
            selectedIndex = visibleItems.indexOf(pathItem);
            // scrollOffset only grows, far enough to keep the selection on screen, for example
            // selectedIndex 10 with 8 rows needs at least 3.
            scrollOffset = Math.max(scrollOffset, selectedIndex - visibleRowCount + 1);
            repaintEnabled = true;
            insertChildren(pathItem);
            // The start node is on the stack too, so it ends up selected and expanded with its own
            // children shown.
            pathStack.removeElementAt(pathStack.size() - 1);
        }
    }

    public void run()
    {
        // workerRunning is cleared after runAnimation returns, including when it catches an
        // exception.
        runAnimation();
        this.workerRunning = false;
    }

    public final void hide()
    {
        if (!isShown())
        {
            return;
        }
        focused = false;
        onHide();
        // Waits for the worker after the view is marked inactive, so runAnimation sees !focused and
        // stops.
        waitForWorker();
    }

    public final void show()
    {
        if (isShown())
        {
            return;
        }
        // The view is marked active before the wait, then the marquee is restarted when there are
        // rows.
        focused = true;
        onShow();
        waitForWorker();

        if (visibleItems != null && visibleItems.size() > 0)
        {
            workerRunning = true;
            new Thread(this).start();
        }
    }


    protected void runAnimation()
    {
        if (this.visibleItems.size() == 0)
        {
            return;
        }

        // A local copy lets every tick detect that the selection has moved and end the animation.
        int selectedIndex = this.selectedIndex;

        SeparatedCellRenderer separatedCell = (SeparatedCellRenderer)visibleItems.elementAt(selectedIndex);

        int renderWidth = separatedCell.preferredWidth();
        // This is how many pixels the label overflows. For example, a 300-pixel label in a
        // 240-pixel view gives 60. Labels that fit are never animated.
        int overflow = renderWidth - this.bounds.width;


        if (overflow <= 0)
        {
            return;
        }
        // Screen y of the selected row, fixed for the whole animation.
        int currentY = this.bounds.y + (this.selectedIndex - this.scrollOffset) * this.itemHeight;
        Graphics graphics = GameViewer.getViewerGraphics();
        int scrollBarWidth = 0;
        try
        {
            // When the bar is shown its column is left out of the redraw so the marquee does not
            // cover it.
            if (this.visibleItems.size() > this.visibleRowCount && this.scrollBar != null)
            {
                scrollBarWidth = this.scrollBar.bounds.width;
            }

            // Each cycle waits 1 second, scrolls the label across, waits 1 second and repeats,
            // until one of the exit checks returns.
            while (true)
            {
                ProgressTimer delayTimer;
                for (delayTimer = new ProgressTimer(1000, 10); delayTimer.running; 
                Thread.sleep(10L))
                {
                    if (selectedIndex != this.selectedIndex || this.cancelAnimation || !this.focused)
                    {
                        return;
                    }
                    delayTimer.update();
                }

                ProgressTimer scrollTimer;
                // Duration is overflow * 1000 / 20 ms, a steady 20 pixels per second. For example, 60
                // pixels take 3000 ms, and progress runs from 0 to 60.
                for (scrollTimer = new ProgressTimer(overflow * 1000 / 20, overflow); scrollTimer.running; Thread.sleep(10L))
                {
                    if (selectedIndex != this.selectedIndex || this.cancelAnimation || !this.focused)
                    {
                        return;
                    }
                    scrollTimer.update();
                    // Each frame first restores the row's background, then draws the label shifted
                    // by scrollTimer.progress pixels.
                    graphics.drawRegion(this.backgroundImage, this.bounds.x + scrollBarWidth, currentY, this.bounds.width - scrollBarWidth, this.itemHeight, Sprite.TRANS_NONE, this.bounds.x + scrollBarWidth, currentY, 20);
                    if(!SearchableListView.mirrorIcons)
                        graphics.drawImage(this.selectionImage, this.bounds.x + this.bounds.width, this.bounds.y + (this.selectedIndex - this.scrollOffset) * this.itemHeight + 2, Graphics.TOP|Graphics.RIGHT);
                    separatedCell.paintRow(graphics, this.bounds.x + this.bounds.width, this.bounds.x + scrollBarWidth, currentY, scrollTimer.progress, selectedIndex == 0);
                    if(SearchableListView.mirrorIcons)
                        graphics.drawImage(this.selectionImage, this.bounds.x + this.bounds.width, this.bounds.y + (this.selectedIndex - this.scrollOffset) * this.itemHeight + 2, Graphics.TOP|Graphics.RIGHT);
                    GameViewer.flushCurrent();
                }
                
                ProgressTimer pauseTimer;
                for (pauseTimer = new ProgressTimer(1000, 10); pauseTimer.running;
                    Thread.sleep(10L))
                {
                    if (selectedIndex != this.selectedIndex || this.cancelAnimation || !this.focused)
                    {
                        return;
                    }
                    pauseTimer.update();
                }
                GameViewer.flushCurrent();
            }
        }
        catch (Exception exception)
        {
            // Any exception ends the animation; run then clears workerRunning.
            exception.printStackTrace();
        }
    }

    public final Vector getAllItems()
    {
        return allItems;
    }

    /**
     * The selection slides down within the view unless it is on the last visible row. There, the
     * last list row wraps to the top and any other row scrolls the list by one. With 8 rows and
     * scrollOffset 3, selectedIndex 10 becomes 11 and scrollOffset 4.
     */
    private void moveDown(boolean animate)
    {
        if (selectedIndex - scrollOffset < visibleRowCount - 1)
        {
            scrollAnimated(animate, 2);
            return;
        }
        else
        {
            if (selectedIndex == visibleItems.size() - 1)
            {
                scrollOffset = 0;
                selectedIndex = 0;
                if (repaintEnabled)
                {
                    paint();
                    GameViewer.flushCurrent();
                }
            }
            else
            {
                selectedIndex++;
                scrollOffset++;
                if (repaintEnabled)
                {
                    paint();
                    GameViewer.flushCurrent();
                }
            }
            return;
        }
    }

    /**
     * Moves the selection by one row. Direction 1 moves up, direction 2 moves down. When
     * repainting, both rows are drawn into rowBuffer (the upper one at y 0, the lower one at
     * itemHeight). The icon slides over itemHeight pixels before the buffer is copied to the screen.
     */
    protected void scrollAnimated(boolean fast, int direction)
    {
        // Needs rowBuffer, which exists only when the constructor got a background image.
        Graphics g = rowBuffer.getGraphics();

        boolean scrollbarNeeded = visibleItems.size() > visibleRowCount;
        // When the bar is shown, its width is left out of the copies in mirror mode.
        int scrollbarOffset = !scrollbarNeeded ? 0 : ImageScrollBar.capWidth;
        int visibleWidth = bounds.width - scrollbarOffset;
        switch (direction)
        {
            case 1:
                if (repaintEnabled)
                {
                    // The buffer covers the row above the selection and the selected row.
                    int currentY = bounds.y + (selectedIndex - scrollOffset - 1) * itemHeight;

                    g.drawRegion(backgroundImage, bounds.x, currentY, bounds.width, 2 * itemHeight, Sprite.TRANS_NONE, 0, 0, 20);
                    if (!SearchableListView.mirrorIcons)
                    {
                        if(ImageFactory.isLeftToRight())
                            g.drawImage(selectionImage, bounds.x, 0, 20);
                        else
                            g.drawImage(selectionImage, bounds.width, 0, Graphics.TOP|Graphics.RIGHT);
                    }

                    SeparatedCellRenderer currentItem = (SeparatedCellRenderer)visibleItems.elementAt(selectedIndex - 1);
                    // The upper row is painted at buffer y 0 and the lower at itemHeight; the
                    // first-row flag is true only when the upper row is list index 0.
                    currentItem.paintRow(g, bounds.width - 3, 3, 0, 0, selectedIndex == 1);

                    SeparatedCellRenderer targetItem = (SeparatedCellRenderer) visibleItems.elementAt(selectedIndex);
                    targetItem.paintRow(g, bounds.width - 3, 3, itemHeight, 0, false);

                    Graphics screen = GameViewer.getViewerGraphics();
                    ProgressTimer timer;
                    // The slide runs only in mirror mode. Otherwise the icon is already drawn into
                    // the buffer and the buffer is copied once.
                    if (SearchableListView.mirrorIcons)
                    {
                        // fast gives 150 ms and otherwise 100 ms; progress runs from 0 to
                        // itemHeight.
                        if(fast)
                            timer = new ProgressTimer(150, itemHeight);
                        else
                            timer = new ProgressTimer(100, itemHeight);

                        while (timer.running)
                        {

                            timer.update();
                            if (!SearchableListView.mirrorIcons)
                            {
                                screen.drawImage(selectionImage, bounds.x + bounds.width, currentY + itemHeight - timer.progress, Graphics.TOP|Graphics.RIGHT);
                            }
                            if (SearchableListView.mirrorIcons)
                            {
                                if(ImageFactory.isLeftToRight())
                                {
                                    // Each frame restores the buffer and then draws the icon at
                                    // currentY + itemHeight - progress. With 24-pixel rows it
                                    // moves from 24 down to 0, from the lower row to the upper.
                                    screen.drawRegion(rowBuffer, 0, 0, visibleWidth, rowBuffer.getHeight(), Sprite.TRANS_NONE, bounds.x, currentY, 20);
                                    screen.drawImage(selectionImage, bounds.x, currentY + itemHeight - timer.progress, 20);
                                }
                                else{
                                    screen.drawRegion(rowBuffer, scrollbarOffset, 0, visibleWidth, rowBuffer.getHeight(), Sprite.TRANS_NONE, bounds.x + scrollbarOffset, currentY, 20);
                                    screen.drawImage(selectionImage, bounds.x + bounds.width, currentY + itemHeight - timer.progress, Graphics.TOP|Graphics.RIGHT);
                                }
                            }
                            GameViewer.flushCurrent();
                        }
                    }
                    // The final copy of the whole buffer settles both rows, and mirror mode draws
                    // the icon on the upper row.
                    getGraphics().drawImage(rowBuffer, bounds.x, currentY, 20);
                    if(SearchableListView.mirrorIcons){
                        if(ImageFactory.isLeftToRight())
                            getGraphics().drawImage(selectionImage, bounds.x, currentY, 20);
                        else
                            getGraphics().drawImage(selectionImage, bounds.x + bounds.width, currentY, Graphics.TOP|Graphics.RIGHT);
                    }
                    // The buffer copy covers the bar, so it is drawn again.
                    paintScrollBar(getGraphics());
                    GameViewer.flushCurrent();
                }
                // The index changes after drawing; callers use this direction only when the
                // selection is below the top visible row, so it stays at 0 or above.
                selectedIndex--;
                break;
            case 2:
                // On the last row the selection wraps to the top with a full paint, even when
                // repaintEnabled is off.
                if (selectedIndex < visibleItems.size() - 1)
                {
                    if (repaintEnabled)
                    {
                        // Here the buffer covers the selected row and the row below it.
                        int currentY = bounds.y + (selectedIndex - scrollOffset) * itemHeight;
                        g.drawRegion(backgroundImage, bounds.x, currentY, bounds.width, 2 * itemHeight, Sprite.TRANS_NONE, 0, 0, 20);
                        if (!SearchableListView.mirrorIcons)
                        {
                            if(ImageFactory.isLeftToRight())
                                g.drawImage(selectionImage, bounds.x, itemHeight, 20);
                            else
                                g.drawImage(selectionImage, bounds.width, itemHeight, Graphics.TOP|Graphics.RIGHT);
                        }

                        SeparatedCellRenderer currentItem = (SeparatedCellRenderer) visibleItems.elementAt(selectedIndex);
                        currentItem.paintRow(g, bounds.width - 3, 3, 0, 0, selectedIndex == 0);

                        SeparatedCellRenderer targetItem = (SeparatedCellRenderer) visibleItems.elementAt(selectedIndex + 1);
                        targetItem.paintRow(g, bounds.width - 3, 3, itemHeight, 0, false);

                        Graphics screen = GameViewer.getViewerGraphics();
                        ProgressTimer timer;
                        if (SearchableListView.mirrorIcons)
                        {

                            if (fast)
                            {
                                timer = new ProgressTimer(150, itemHeight);
                            }
                            else
                            {
                                timer = new ProgressTimer(100, itemHeight);
                            }
                            while (timer.running)
                            {
                                timer.update();
                                if (SearchableListView.mirrorIcons)
                                {
                                    if(ImageFactory.isLeftToRight())
                                    {
                                        screen.drawRegion(rowBuffer, 0, 0, visibleWidth, rowBuffer.getHeight(), Sprite.TRANS_NONE, bounds.x, currentY, 20);
                                        // The icon moves from currentY down to currentY +
                                        // itemHeight.
                                        screen.drawImage(selectionImage, bounds.x, currentY + timer.progress, 20);
                                    }
                                    else{
                                        screen.drawRegion(rowBuffer, scrollbarOffset, 0, visibleWidth, rowBuffer.getHeight(), Sprite.TRANS_NONE, bounds.x + scrollbarOffset, currentY, 20);
                                        screen.drawImage(selectionImage, bounds.x + bounds.width, currentY + timer.progress, Graphics.TOP|Graphics.RIGHT);
                                    }
                                }
                                GameViewer.flushCurrent();
                            }
                        }
                        getGraphics().drawImage(rowBuffer, bounds.x, currentY, 20);
                        if(SearchableListView.mirrorIcons){
                            if(ImageFactory.isLeftToRight()){
                                getGraphics().drawImage(selectionImage, bounds.x, currentY + itemHeight, 20);
                            }
                            else{
                                getGraphics().drawImage(selectionImage, bounds.x + bounds.width, currentY + itemHeight, Graphics.TOP|Graphics.RIGHT);
                            }
                        }
                        paintScrollBar(getGraphics());
                        GameViewer.flushCurrent();
                    }
                    selectedIndex++;
                    break;
                }
                else
                {
                    scrollOffset = 0;
                    selectedIndex = 0;
                    paint();
                    GameViewer.flushCurrent();
                    break;
                }
        }
    }

    /**
     * 0 hides the bar. Bit 1 creates one on a later paint when the list is longer than the view.
     */
    public final void setOverlayFlags(int flags)
    {
        overlayFlags = flags;
    }

    public final void setScrollBarHeight(int height)
    {
        // Only affects a bar created afterwards; an existing bar keeps its size.
        scrollBarHeight = height;
    }

    /**
     * Stops the marquee and any fling, and records the drag start only when the list can scroll.
     * The result tells whether the press landed on an existing full row, for example relY 50 with
     * 24-pixel rows gives row 2.
     */
    public final boolean pointerPressed(int x, int y)
    {
        waitForWorker();
        if (x >= bounds.x && x <= bounds.x + bounds.width && y >= bounds.y && y <= bounds.y + bounds.height)
        {
            stopDrag();
            if (visibleItems.size() > visibleRowCount)
            {
                dragStart = new Point(x, y);
                dragStartScroll = scrollOffset;
            }

            int relY = y - bounds.y;
            int row = relY / itemHeight;
            return row >= 0 && row < visibleRowCount && scrollOffset + row < visibleItems.size();
        }
        else
        {
            dragStart = null;
            return false;
        }
    }

    /**
     * The scroll bar gets the touch first. Otherwise the row under the pointer is selected, its
     * toggle box is tested, and the marquee restarts whether or not the node was toggled.
     */
    public final boolean pointerReleased(int x, int y)
    {
        if (x >= bounds.x && x <= bounds.x + bounds.width && y >= bounds.y && y <= bounds.y + bounds.height)
        {

            if(!(scrollBar == null))
                if (scrollBar.handleTouch(x, y))
                    return true;


            int relX = x - bounds.x;
            int relY = y - bounds.y;
            int row = relY / itemHeight;

            if (scrollOffset + row < visibleItems.size())
            {
                selectedIndex = scrollOffset + row;

                // A tap on the partly shown extra row, for example relY 200 with 24-pixel rows and
                // 8 full rows, gives row 8; the list then scrolls one row so the selection is
                // fully visible.
                if (selectedIndex - scrollOffset == visibleRowCount)
                {
                    scrollOffset++;
                }
                TreeNode item = (TreeNode)visibleItems.elementAt(selectedIndex);
                Rect toggleBox = item.getToggleBox();
                // The toggle box from the item is moved to the selected row on screen. Its x is
                // then set from the right edge, or to the left edge when the language runs left to right.
                toggleBox.y += bounds.y + (selectedIndex - scrollOffset) * itemHeight;
                if(Application.hasLowMemory)
                    toggleBox.x = bounds.x + bounds.width - 6 - toggleBox.width;
                else
                    toggleBox.x = bounds.x + bounds.width - 6 - (item.preferredWidth() - toggleBox.x);

                if(ImageFactory.isLeftToRight())
                    toggleBox.x = bounds.x + 3;

                // The point tested is the absolute pointer position, rebuilt from relX and relY.
                if (toggleBox.contains(bounds.x + relX, bounds.y + relY))
                {
                    toggleSelected();
                }
                workerRunning = true;
                new Thread(this).start();
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public final void pointerDragged(int x, int y)
    {
        waitForWorker();
        if (dragStart == null)
        {
            return;
        }

        // Movements of 14 pixels or less are treated as part of a tap.
        if (Math.abs(dragStart.y - y) > 14)
        {
            dragOffset = (float)y - dragStart.y;

            // Only one ScrollAnimation is started per drag; later moves just update dragOffset.
            if (!(flinging))
            {

                flinging = true;

                new Thread(new ScrollAnimation(this, this)).start();

            }
        }
    }


    /**
     * Asks the running fling to stop, waits in 10 ms steps until flinging turns false, then clears
     * the pixel offset and repaints on the viewer graphics.
     */
    public final void stopDrag()
    {
        if (!flinging)
        {
            return;
        }
        stopRequested = true;
        while (flinging)
        {
            ProgressTimer.sleep(10);
        }
        stopRequested = false;
        scrollPixelOffset = 0;
        paint(GameViewer.getViewerGraphics());
        GameViewer.flushCurrent();
    }

    /**
     * Gives other classes in the package read access to these private fields through a view
     * reference.
     */
    static boolean isStopRequested(TreeView treeView)
    {
        return treeView.stopRequested;
    }

    static int getDragStartScroll(TreeView treeView)
    {
        return treeView.dragStartScroll;
    }
}
