/*
 * Paints a paged list's item window over a background image and turns taps into paging or a
 * sliding scroll. When dirty is set, items are laid out as columns from the right edge leftwards;
 * otherwise they are laid out as rows from the top down. Each item's position is its window index
 * times item height plus gap, shifted by viewOffset. A tap either pages a whole window through the
 * base class and repaints, or hands scrollDelta to a SlideAnimator thread. Before a new touch is
 * handled, handlePointer waits on the paused/animating pair until any running slide has finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

public final class ImageListView extends PagedListView {

    public ImageListView(Graphics graphics, Rect rect, short[] data, BitmapFont theme, int gap, boolean justify, Image itemImage) {
        super(graphics, rect, data, theme, gap, justify);
        this.image = itemImage;
    }

    /**
     * Takes up to visibleCount items from the cursor and returns early once the cursor runs dry,
     * so the overlay is only created after the window has filled. When visibleCount is 0 the item
     * stays null and no overlay is made. Unlike the base version, any refill happens inside
     * createOverlay.
     */
    protected final void fillItems() {
        ListItem item = null;
        for (int i = 0; i < visibleCount; i++) {
            if ((item = nextItem()) == null) {
                return;
            }
            items.addElement(item);
        }
        if ((item != null) && (overlay == null))
            createOverlay();

    }

    public final void paint(Graphics graphics) {
        paintItems(graphics, true);
    }

    public final void refreshItems(boolean clear) {
        paintItems(getGraphics(), false);
    }

    private void paintItems(Graphics graphics, boolean drawBackground) {
        ListItem item;
        // Layout is built lazily on the first paint, and building it also fills the window.
        if(!initialized)
            initLayout();
        if(renderer == null)
            renderer = ItemTextRenderer.getInstance();
        int itemHeight = getItemHeight();
        // The matching region of the background image is copied onto the same spot; anchor 20 is
        // Graphics.TOP | Graphics.LEFT.
        if(drawBackground) {
            if(dirty) {
                // background
                if(progressBar != null) {
                    graphics.drawRegion(image, bounds.x, bounds.y, bounds.width, bounds.height, Sprite.TRANS_NONE, bounds.x, bounds.y, 20);
                } else {
                    graphics.drawRegion(this.image, bounds.x, bounds.y, bounds.width, bounds.height, Sprite.TRANS_NONE, bounds.x, bounds.y, 20);
                }
            } else { // vertical
                graphics.drawRegion(this.image, bounds.x, bounds.y, bounds.width, bounds.height, Sprite.TRANS_NONE, bounds.x, bounds.y, 20);
            }

        }
        int x, y;
        if(dirty) {
            for (int i = 0; i < this.items.size(); i++) {
                item = (ListItem) items.elementAt(i);
                if (item == null)
                    continue;
                // Columns are measured leftwards from the right edge and then moved left by one
                // item height to get the column's left edge. Example: x 0, width 240, padding 3,
                // height 20, gap 3, i 1, no offset gives 240 - 26 = 214, then 194.
                x = bounds.x + bounds.width - (padding + i * (itemHeight + itemGap) + viewOffset);
                // The test runs before the item height is subtracted, so a column whose right side
                // is still inside the bounds gets drawn.
                if (x < this.bounds.x)
                    break;
                x -= itemHeight;
                if (x < this.bounds.getRight() + itemHeight) {
                    item.graphics = graphics;
                    item.font.setColor(item.color);
                    this.renderer.render(item, x, bounds.y + bounds.height - padding, null, true);
                }
            }
        } else {
            for (int i = 0; i < this.items.size(); i++) {
                item = (ListItem) this.items.elementAt(i);
                if (item == null)
                    continue;
                // Rows run down from the top. Example: bounds.y 10, padding 3, height 20, gap 3, i
                // 2 gives 10 + 3 + 46 = 59.
                y = bounds.y + padding + i * (itemHeight + itemGap) + viewOffset;
                if (y > bounds.getBottom()) // stop scanning
                    break;
                // With a negative viewOffset, rows lying wholly above the top edge are skipped
                // rather than drawn.
                if (y > bounds.y - itemHeight) {
                    item.graphics = graphics;
                    item.font.setColor(item.color);
                    // Pending selections are only passed in the row layout; the column layout
                    // passes null.
                    renderer.render(item, y , bounds.x + bounds.height - padding, pendingSelections, false);
                }
            }
        }
        if (showProgress && (overlay != null || progressBar != null)) {
            if (overlay != null || progressBar != null) {
                ListItem topItem = (ListItem) items.firstElement();
                ListItem lastItem = (ListItem) items.lastElement();
                if (progressBar != null) {
                    int barX = progressBar.bounds.x;
                    int barY = progressBar.bounds.y;
                    // With a CharSetRenderer the bar is placed just past the item area.
                    if(CharSetRenderer.class.isInstance(topItem.font))
                        barX = bounds.height + BarChart.itemSpacing;
                    // The bar shows the character span of the visible window, first item's start
                    // to last item's end, against the whole text length.
                    progressBar.setProgress(topItem.start, lastItem.end, getTextLength());
                    progressBar.paint(graphics);
                    progressBar.setOrigin(barX, barY);
                }
            }
        }
    }

    /**
     * Bit 2 of drawMode adds a scroll overlay; bit 1 adds a side scroll bar, which takes its
     * width from the item area, so the window is refilled for the shorter length.
     */
    protected final void createOverlay() {
        // The flag is set before the drawMode check, so handlePointer records touch points even
        // when no overlay is drawn.
        overlayCreated = true;
        if (drawMode == 0)
            return;
        if((drawMode & 2) == 2) {
            overlay = new ProgressBar(this, getGraphics());
        }
        // When this refill calls fillItems again, progressBar is already set, so the nested
        // createOverlay call cannot refill a second time.
        if (((drawMode & 1) == 1) && (progressBar == null)) {
           int w = bounds.width;
           int x = bounds.x;
           ListItem topItem = (ListItem) items.firstElement();
           if(CharSetRenderer.class.isInstance(topItem.font))
               x = bounds.height + BarChart.itemSpacing;
           Rect rect = new Rect(x, bounds.y, ImageScrollBar.capWidth, w);
           progressBar = new ImageScrollBar(getGraphics(), rect, image);
           if(dirty) {
               rect.width = bounds.width;
               progressBar.setVertical();
           }
           items.removeAllElements();
           // The usable length loses both paddings and the bar width; with height 200 and padding
           // 3 that is 194 minus capWidth.
           itemCursor.setLength(bounds.height - 2 * padding - ImageScrollBar.capWidth);
           itemCursor.reset();
           fillItems();
       }
    }

    /**
     * A touch during a slide sets paused and polls every 10 ms until animating is cleared. It then
     * drops the slide offset and repaints. Low-memory devices use a full redraw; others paint
     * directly and flush. The touch point and first line number are stored for later use, and the
     * base handler makes the final decision.
     */
    public final boolean handlePointer(int x, int y) {
        if (animating) {
            paused = true;
            while (animating) {
                ProgressTimer.sleep(10);
            }
            paused = false;
            viewOffset = 0;
            if (Application.hasLowMemory) {
                GameViewer.redrawCurrent();
            } else {
                paintItems(GameViewer.getViewerGraphics(), true);
                GameViewer.flushCurrent();
            }
        }
        if (overlayCreated) {
            lastPoint = new Point(x, y);
            // getFirstLineNumber reads the first window element, so the window must be non-empty
            // here.
            savedFirstLine = getFirstLineNumber();
        }
        return super.handlePointer(x, y);
    }

    private void startScroll(int x, int y) {
        // The delta is taken along the active layout axis: in columns, the distance moved left
        // from the last point; in rows, the distance moved down.
        if (dirty)
            this.scrollDelta = (lastPoint.x - x);
        else // vertical
            this.scrollDelta = (y - lastPoint.y);
        // Only one animator thread runs at a time; a call during a slide just replaces
        // scrollDelta.
        if (!animating) {
            animating = true;
            new Thread(new SlideAnimator(this)).start();
        }
    }

    /**
     * Always reports a hit. Outside selection mode, a tap is compared with the screen centre. With
     * snapToItems, a tap past the centre pages forward through shiftItemsBack and any other tap
     * pages back, then the view repaints. Without it, a slide starts towards a point
     * SWIPE_DISTANCE from the centre. In selection mode the view only repaints.
     */
    public final boolean containsPoint(int x, int y) {
        if (!selecting) {
            final Point center = getCenterPoint();
            lastPoint = new Point(x, y);
            if (snapToItems) {
                Graphics g = GameViewer.getViewerGraphics();
                if(dirty) {
                    if (center.x < lastPoint.x)
                        shiftItemsBack();
                    else
                        prependItems();
                } else {
                    if (center.y < lastPoint.y)
                        shiftItemsBack();
                    else
                        prependItems();
                }
                if (Application.hasLowMemory) {
                    GameViewer.redrawCurrent();
                } else {
                    paintItems(g, true);
                    GameViewer.flushCurrent();
                }
            } else {
                if (dirty) {
                    if (center.x < lastPoint.x)
                        startScroll(center.x - SWIPE_DISTANCE, center.y);
                    else
                        startScroll(center.x + SWIPE_DISTANCE, center.y);
                } else {
                    if (center.y < lastPoint.y)
                        startScroll(center.x, center.y - SWIPE_DISTANCE);
                    else
                        startScroll(center.x, center.y + SWIPE_DISTANCE);
                }
            }

        } else {
            Graphics g = GameViewer.getViewerGraphics();
            if (Application.hasLowMemory) {
                GameViewer.redrawCurrent();
            } else {
                paintItems(g, true);
                GameViewer.flushCurrent();
            }
        }
        tapped = false;
        return true;
    }

    /**
     * Centre of the viewer's clip, worked out once and kept in a static shared by all instances. A
     * 240x320 clip gives (120, 160); later clip changes are not seen.
     */
    static Point getCenterPoint() {
        if (cachedCenter == null) {
            Graphics g = GameViewer.getViewerGraphics();
            int h = g.getClipHeight() / 2;
            int w = g.getClipWidth() / 2;
            cachedCenter = new Point(w, h);
        }
        return cachedCenter;
    }

    public final void paint(Graphics graphics, int y, int height) {
        // Items are drawn shifted by the strip's offset from the top, without the background; the
        // offset is then reset to 0 so the next full paint is unshifted.
        viewOffset = y - bounds.y;
        paintItems(graphics, false);
        viewOffset = 0;
    }

    // PROPERTIES
    private Image image;
    // bit 2: scroll overlay, bit 1: side scroll bar
    private int drawMode = 2;
    private int frameCount = 0;
    private ImageScrollBar progressBar = null;
    private boolean showProgress = true;
    protected boolean tapped = false;
    /**
     * Shared by every instance; filled on the first getCenterPoint call.
     */
    static Point cachedCenter = null;
    /**
     * Distance in pixels from the screen centre to the point a slide aims at.
     */
    private static int SWIPE_DISTANCE = 50;
    /**
     * Once set, pointer presses record lastPoint and savedFirstLine.
     */
    private boolean overlayCreated;
    private Point lastPoint;

    /**
     * Set by startScroll along the active axis.
     */
    float scrollDelta;
    /**
     * Pixel shift added to every item position while painting.
     */
    protected int viewOffset;
    int savedFirstLine;
    /**
     * handlePointer sets paused while it waits for a running slide to clear animating.
     */
    boolean paused;
    boolean animating;

    private static String imagePathA = "/gfx/le.bin";
    private static String imagePathB = "/gfx/le.bin";
    /**
     * Both images are loaded when the class is initialised.
     */
    static Image imageA = ImageLoader.loadImage(imagePathA);
    static Image imageB = ImageLoader.loadImage(imagePathB);

    /**
     * True pages a whole window per tap; false starts a sliding scroll instead.
     */
    private boolean snapToItems = true;


}
