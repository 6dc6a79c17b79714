/*
 * Shows a dialog with up to three labelled buttons over a tiled background, and a Paintable panel
 * draws its content and handles the chosen command. Unless Application.hasLowMemory is set, the
 * constructor loads the bar frame and button images and renders the panel and buttons into
 * barBuffer. onShow then slides the bar in from the bottom with an overshoot, onUpdate repaints it
 * at rest, and an optional thread bobs it up and down. With low memory no images are loaded, and
 * onUpdate draws plain rectangles in fillColor and outlineColor instead. Touches on a button go
 * through onCommand, which stops the bobbing thread before the panel acts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

// Combined dialog window + background canvas
public final class DialogScreen extends BaseForm implements Runnable {

    /**
     * Full-screen image behind the dialog. When memory allows, the constructor tiles a pattern
     * onto it, so it must be mutable. Every animation frame redraws it first to erase the bar's
     * previous position.
     */
    private Image background;
    /**
     * Starts as the requested height, is raised to at least the frame image's height, and is
     * finally read back from barBuffer, which drawButtons creates at that height.
     */
    private int barHeight;
    /**
     * Paints the dialog content and receives the chosen command. Its last paint argument is false
     * when painting into barBuffer and true when painting over the screen at rest.
     */
    private Paintable panel;

    /**
     * barImage is the stretched frame, and its left and right halves are drawn on either side of
     * barBuffer. barBuffer holds the pre-rendered content and buttons, and buttonImage is drawn
     * under each button label.
     */
    private Image barImage, barBuffer, buttonImage;

    /**
     * Width and usable area height, captured once in the constructor and used by most of the
     * layout math below.
     */
    private int screenWidth, screenHeight;
    /**
     * Commands for the left, right and center buttons. Any of them may be null, which leaves out
     * that button and its touch area.
     */
    private SoftKeyCommand leftItem, rightItem, centerItem;
    /**
     * Limits onShow's slide-in to the first show.
     */
    private boolean firstShow = true;
    /**
     * run sets animating when it starts and clears it when it sees stopRequested. onCommand sets
     * stopRequested and then waits for animating to drop.
     */
    private boolean animating = false, stopRequested = false;
    private boolean animateOnShow;

    /**
     * Fill and outline colors for the low-memory drawing in onUpdate, used for both the dialog
     * body and its buttons.
     */
    public static int fillColor, outlineColor, highlightColor;
    /**
     * A non-empty path replaces the default, which is resolved through RecordStoreUtil.resolvePath
     * with resourceSuffix and ".bin" appended.
     */
    private static String resourceSuffix = "", barBufferPath = "", barImagePath = "", buttonImagePath = "";

    /**
     * Stores the parts, registers the soft-key commands and, when memory allows, prepares every
     * image before the first show. cItem2 is passed only to setSelectCommand and gets no button.
     */
    public DialogScreen(Image bg, int h, Paintable p, SoftKeyCommand lItem, SoftKeyCommand rItem, SoftKeyCommand cItem, SoftKeyCommand cItem2, boolean animate) {
        background = bg;
        barHeight = h;
        panel = p;
        leftItem = lItem;
        rightItem = rItem;
        centerItem = cItem;
        animateOnShow = animate;
        autoUpdate = false;

        screenWidth = getWidth();
        screenHeight = getAreaHeight();

        if (lItem != null) addCommand(lItem, 0);
        if (rItem != null) addCommand(rItem, 1);
        // The center command is added under both indexes 1 and 0, after any left or right command.
        if (cItem != null) { addCommand(cItem, 1); addCommand(cItem, 0); }

        setSelectCommand(cItem2);

        if (!Application.hasLowMemory) {
            // Tile the background image
            ImageLoader.tileBackground(bg);

            String barPath = barImagePath.length() == 0 ? RecordStoreUtil.resolvePath("/di/blbo") + resourceSuffix + ".bin" : barImagePath;
            Image bImg = ImageLoader.loadImage(barPath);
            // The bar is never shorter than its frame image. For example, a requested 120 with a
            // 150-pixel image gives 150.
            barHeight = Math.max(barHeight, bImg.getHeight());
            barImage = GraphicsUtil.stretchHeight(barHeight, bImg, bImg.getHeight() - 12, 10);

            buttonImage = ImageLoader.loadImage(buttonImagePath.length() == 0 ? RecordStoreUtil.resolvePath("/di/blbu") + resourceSuffix + ".bin" : buttonImagePath);

            // drawButtons creates barBuffer at the current barHeight, so it must run after
            // barHeight has been raised above.
            drawButtons();
            // Reading the height back from barBuffer keeps all later layout in step with the
            // buffer actually drawn.
            barHeight = barBuffer.getHeight();
        }
    }

    /**
     * Runs only on the first show and only when images were loaded. It plays the three-stage
     * slide-in on the calling thread and does not return until the last stage ends, then may start
     * the bobbing thread.
     */
    public final void onShow() {
        super.onShow();
        if (firstShow) {
            firstShow = false;
            if (!Application.hasLowMemory) {
                int cy, barHalfW = barImage.getWidth() / 2;
                // Resting top edge of the bar, a third of the free space down. E.g. screenHeight
                // 320 and barHeight 200 give restY 40.
                int restY = (screenHeight - barHeight) / 3;
                // The left frame half goes at bx, the buffer at sx and the right half at bx2. For
                // example, screenWidth 240, a 180-wide buffer and a 40-wide barImage give barHalfW
                // 20, bx (240 - 200) / 2 = 20, sx 40 and bx2 220.
                int bx = (screenWidth - (barBuffer.getWidth() + barHalfW)) / 2;
                int sx = bx + barHalfW;
                int bx2 = sx + barBuffer.getWidth();
                // Assuming progress runs from 0 to the target, cy slides from screenHeight to restY
                // - 7. E.g. 320 - 40 + 7 = 287 ends at y 33.
                ProgressTimer pt = new ProgressTimer(300, screenHeight - restY + 7);
                Graphics g = this.getGraphics();

                // Each frame redraws the background, then the left frame half, the buffer and the
                // right half, all at the same cy, and flushes to the screen.
                while (pt.running) {
                    pt.update();
                    g.drawRegion(background, 0, 0, screenWidth, screenHeight, Sprite.TRANS_NONE, 0, 0, Graphics.TOP|Graphics.LEFT);
                    cy = screenHeight - pt.progress;
                    g.drawRegion(barImage, 0, 0, barHalfW, barHeight, Sprite.TRANS_NONE, bx, cy, 20);
                    g.drawImage(barBuffer, sx, cy, 20);
                    g.drawRegion(barImage, barHalfW, 0, barHalfW, barHeight, Sprite.TRANS_NONE, bx2, cy, 20);
                    viewer.flushGraphics();
                }

                // Overshoot by 14, from restY - 7 down to restY + 7.
                pt = new ProgressTimer(300, 14);
                while (pt.running) {
                    pt.update();
                    g.drawRegion(background, 0, 0, screenWidth, screenHeight, Sprite.TRANS_NONE, 0, 0, Graphics.TOP|Graphics.LEFT);
                    cy = (restY - 7) + pt.progress;
                    g.drawRegion(barImage, 0, 0, barHalfW, barHeight, Sprite.TRANS_NONE, bx, cy, 20);
                    g.drawImage(barBuffer, sx, cy, 20);
                    g.drawRegion(barImage, barHalfW, 0, barHalfW, barHeight, Sprite.TRANS_NONE, bx2, cy, 20);
                    viewer.flushGraphics();
                }

                // Settle the last 7 pixels back up to restY, the position onUpdate draws at.
                pt = new ProgressTimer(300, 7);
                while (pt.running) {
                    pt.update();
                    g.drawRegion(background, 0, 0, screenWidth, screenHeight, Sprite.TRANS_NONE, 0, 0, Graphics.TOP|Graphics.LEFT);
                    cy = (restY + 7) - pt.progress;
                    g.drawRegion(barImage, 0, 0, barHalfW, barHeight, Sprite.TRANS_NONE, bx, cy, 20);
                    g.drawImage(barBuffer, sx, cy, 20);
                    g.drawRegion(barImage, barHalfW, 0, barHalfW, barHeight, Sprite.TRANS_NONE, bx2, cy, 20);
                    viewer.flushGraphics();
                }

                // Requests a garbage collection before the idle animation begins.
                System.gc();
                // Starts the idle bobbing in run(); it stops only through onCommand.
                if (animateOnShow) new Thread(this).start();
            }
        }
    }

    /**
     * Redraws the buttons, lifts the bar up to 28 pixels above rest, then moves it down until its
     * top edge is 14 pixels below the viewer's bottom. For example, viewer height 320 and restY 40
     * give a drop target of 294, so the top edge ends at 334 if progress reaches the target.
     */
    public final void playEntrance() {

        // Without the images the constructor loads, there is nothing to animate.
        if (Application.hasLowMemory) return;

        // Repaints the panel and buttons into barBuffer so the exit shows the panel's current
        // state.
        drawButtons();

        int barHalfW = barImage.getWidth() / 2;
        int restY = (screenHeight - barHeight) / 3;
        int bx = (screenWidth - (barBuffer.getWidth() + barHalfW)) / 2;
        int sx = bx + barHalfW;
        int bx2 = sx + barBuffer.getWidth();
        Graphics g = this.getGraphics();

        // lift the dialog up a little
        ProgressTimer p = new ProgressTimer(300, 28);
        while (p.running) {
            p.update();
            g.drawRegion(background,
            0,0, getWidth(), getHeight(),
            Sprite.TRANS_NONE,
            0,0,
            Graphics.TOP|Graphics.LEFT);
           
            // Main background
            // Draw top background bar
            int y = restY - p.progress;
            g.drawRegion(barImage,
            0,0, barHalfW, barHeight,
            Sprite.TRANS_NONE,
            bx,y,
            Graphics.TOP|Graphics.LEFT);

            g.drawImage(barBuffer, sx, y, Graphics.TOP|Graphics.LEFT);
            g.drawRegion(barImage,
            barHalfW,0, barHalfW, barHeight,
            Sprite.TRANS_NONE,
            bx2,y,
            Graphics.TOP|Graphics.LEFT);

            viewer.flushGraphics();
        }

        // slide the dialog down off the screen
        int viewerHeight = GameViewer.getViewerHeight();
        ProgressTimer fallDown = new ProgressTimer(200, viewerHeight - restY + 14);
        Graphics gg = this.getGraphics();
        while (fallDown.running) {
            fallDown.update();

            // Draw background
            gg.drawRegion(background,
            0,0,
            getWidth(),
            getHeight(),
            Sprite.TRANS_NONE,
            0,0,
            Graphics.TOP|Graphics.LEFT);
           
            // Main background
            // Draw top background bar
            int yh = restY + fallDown.progress;
            gg.drawRegion(barImage,
            0,0, barHalfW, barHeight,
            Sprite.TRANS_NONE,
            bx,yh,
            Graphics.TOP|Graphics.LEFT);

            gg.drawImage(barBuffer, sx, yh, Graphics.TOP|Graphics.LEFT);
            gg.drawRegion(barImage,
            barHalfW,0, barHalfW, barHeight,
            Sprite.TRANS_NONE,
            bx2,yh,
            Graphics.TOP|Graphics.LEFT);

            viewer.flushGraphics();
        }
    }
    
    // Draw the Dialog form (form content)..
    private void drawButtons() {
        // The texture is tiled vertically to barHeight only when the buffer is created. Later
        // calls paint the panel and buttons over the existing buffer.
        if (barBuffer == null) {
            String barBufferPath2 = barBufferPath.length() == 0 ? RecordStoreUtil.resolvePath("/di/blba") + resourceSuffix + ".bin" : barBufferPath;
            Image barBufferImg = ImageLoader.loadImage(barBufferPath2);
            barBuffer = Image.createImage(barBufferImg.getWidth(), barHeight);
            Graphics g = barBuffer.getGraphics();
            GraphicsUtil.drawVerticalTiled(g, 0, 0, barHeight, barBufferImg, barBufferImg.getHeight() - 12, 10);
        }

        Graphics g = barBuffer.getGraphics();
        // The panel paints its content from the buffer's top-left corner at the full buffer width,
        // with its last flag false.
        panel.paint(barBuffer.getGraphics(), 0, 0, barBuffer.getWidth(), false);

        // Buttons sit 25 pixels above the buffer bottom, or 40 in wide mode. For example,
        // barHeight 200 gives buttonY 175, or 160 in wide mode.
        int buttonY = barHeight - 25;
        if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) buttonY = barHeight - 40;

        BitmapFont t = ImageFactory.getMain();
        // The left and right buttons are mirrored: the left one is 30 pixels from the left edge
        // (50 in wide mode) and the right one the same distance from the right edge.
        // handlePointerReleased repeats this layout in screen coordinates, so the two must change
        // together.
        int lItemX = 30;
        if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) { lItemX = 50; t = ImageFactory.getWide(); }
        int rItemX = barBuffer.getWidth() - lItemX;
        int cItemX = barBuffer.getWidth() / 2;

        t.setColor(1);
        if (leftItem != null) {
            // Anchor 17 is TOP|HCENTER, so each button image is centered on its x.
            g.drawImage(buttonImage, lItemX, buttonY, 17);
            // The label's y argument is buttonY + 1 in normal mode and buttonY - 10 in wide mode.
            // In any other mode the image is drawn but no label.
            if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) t.drawPartCenterAligned(g, buttonY + 1, lItemX, leftItem.getText());
            else if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) t.drawPartCenterAligned(g, (buttonY - 10), lItemX, leftItem.getText());
        }
        if (rightItem != null) {
            g.drawImage(buttonImage, rItemX, buttonY, 17);
            if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) t.drawPartCenterAligned(g, buttonY + 1, rItemX, rightItem.getText());
            else if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) t.drawPartCenterAligned(g, (buttonY - 10), rItemX, rightItem.getText());
        }
        if (centerItem != null) {
            g.drawImage(buttonImage, cItemX, buttonY, 17);
            if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) t.drawPartCenterAligned(g, buttonY + 1, cItemX, centerItem.getText());
            else if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) t.drawPartCenterAligned(g, (buttonY - 10), cItemX, centerItem.getText());
        }
    }

    /**
     * Paints the resting frame at restY. The panel is painted a second time over the buffer with
     * its last flag set to true.
     */
    public final void onUpdate() {

        // On the image path the bar is drawn at restY with no offset, the same place the slide-in
        // and each bobbing cycle end.
        Graphics g = getGraphics();

        int barHalfW, width, cx, cy;
        int restY = (screenHeight - barHeight) / 3;
        if (!Application.hasLowMemory) {
            barHalfW = barImage.getWidth() / 2;
            cx = (screenWidth - (barBuffer.getWidth() + barHalfW)) / 2;
            cy = restY;

            g.drawImage(background, 0, 0, 20);
            g.drawRegion(barImage, 0, 0, barHalfW, barHeight, Sprite.TRANS_NONE, cx, cy, 20);
            g.drawImage(barBuffer, cx + barHalfW, cy, 20);
            g.drawRegion(barImage, barHalfW, 0, barHalfW, barHeight, Sprite.TRANS_NONE, cx + barHalfW + barBuffer.getWidth(), cy, 20);
            // Passes the buffer's screen top and left, in that order, so the panel's second paint
            // lines up with what drawButtons baked into barBuffer.
            panel.paint(g, cy, cx + barHalfW, barBuffer.getWidth(), true);
            return;
        }

        // Low-memory layout is a rectangle two-thirds of the screen wide, centered, at restY. For
        // example, screenWidth 240 gives width 160 at x 40.
        width = (screenWidth * 2) / 3;
        Rect r = new Rect((screenWidth - width) / 2, restY, width, barHeight);
        g.setColor(fillColor);
        r.fill(g);
        g.setColor(outlineColor);
        r.drawOutline(g);
        // The insets total 4, the same r.inset(4) that handlePointerReleased applies, so the touch
        // areas match the drawn buttons.
        r.inset(1);
        r.drawOutline(g);
        r.inset(1);
        r.drawOutline(g);
        r.inset(2);

        panel.paint(this.getGraphics(), r.y, r.x, r.width, false);

        // Each button is a 60 by 17 box centered on its x, 25 pixels above the inset bottom. The
        // left and right ones are 40 pixels in from each side and the center one is in the middle.
        int buttonY = r.getBottom() - 25;
        int lItemX = r.x + 40, rItemX = r.getRight() - 40, cItemX = r.x + r.width / 2;
        BitmapFont t = ImageFactory.getSized(0);

        if (leftItem != null) {
            Rect btnRect = new Rect(lItemX - 30, buttonY, 60, 17);
            g.setColor(fillColor);
            btnRect.fill(g);
            g.setColor(outlineColor);
            btnRect.drawOutline(g);
            t.drawPartCenterAligned(g, buttonY + 1, lItemX, leftItem.getText());
        }
        if (rightItem != null) {
            Rect btnRect = new Rect(rItemX - 30, buttonY, 60, 17);
            g.setColor(fillColor);
            btnRect.fill(g);
            g.setColor(outlineColor);
            btnRect.drawOutline(g);
            t.drawPartCenterAligned(g, buttonY + 1, rItemX, rightItem.getText());
        }
        if (centerItem != null) {
            Rect btnRect = new Rect(cItemX - 30, buttonY, 60, 17);
            g.setColor(fillColor);
            btnRect.fill(g);
            g.setColor(outlineColor);
            btnRect.drawOutline(g);
            t.drawPartCenterAligned(g, buttonY + 1, cItemX, centerItem.getText());
        }
    }

    /**
     * Waits for the bobbing thread to stop before the panel acts, so the thread's frames cannot
     * land over whatever the panel shows next. If no thread was started, animating is already
     * false and there is no wait.
     */
    public final void onCommand(SoftKeyCommand item) {
        stopRequested = true;
        while (animating) ProgressTimer.sleep(10);
        panel.handleInput(item);
    }
    
    public final void onHide() {
        super.onHide();
    }

    /**
     * Lets the base class process the key, but returns false in either case.
     */
    public final boolean handleKey(int key, boolean down) {
        if (super.handleKey(key, down)) return false;
        return false;
    }

    // Idle bobbing animation, runs until an item is chosen
    public final void run() {
        // Set at the start so onCommand knows to wait. Every return path clears it.
        animating = true;
        int barHalfW = barImage.getWidth() / 2;
        int restY = (screenHeight - barHeight) / 3;
        int bx = (screenWidth - (barBuffer.getWidth() + barHalfW)) / 2;
        int sx = bx + barHalfW;
        int bx2 = sx + barBuffer.getWidth();
        Graphics graphics = this.getGraphics();
        while (true) {
            // Each cycle rises up to 7 pixels above rest, pauses 100 ms, sinks back by the same
            // amount, then pauses 700 ms. stopRequested is checked before every frame.
            ProgressTimer progressTimer = new ProgressTimer(600, 7);
            while (progressTimer.running) {
                if (stopRequested) {
                    animating = false;
                    return;
                }
                progressTimer.update();
                graphics.drawRegion(background, 0, 0, screenWidth, screenHeight, Sprite.TRANS_NONE, 0, 0, Graphics.TOP|Graphics.LEFT);
                int cy = restY - progressTimer.progress;
                graphics.drawRegion(barImage, 0, 0, barHalfW, barHeight, Sprite.TRANS_NONE, bx,  cy, 20);
                graphics.drawImage(barBuffer, sx, cy, 20);
                graphics.drawRegion(barImage, barHalfW, 0, barHalfW, barHeight, Sprite.TRANS_NONE, bx2,  cy, 20);
                viewer.flushGraphics();
                ProgressTimer.sleep(10);
            }

            ProgressTimer.sleep(100);

            progressTimer = new ProgressTimer(600, 7);
            while (progressTimer.running) {
                if (stopRequested) {
                    animating = false;
                    return;
                }
                progressTimer.update();
                graphics.drawRegion(background, 0, 0, screenWidth, screenHeight, Sprite.TRANS_NONE, 0, 0, Graphics.TOP|Graphics.LEFT);
                int cy = (restY - 7) + progressTimer.progress;
                graphics.drawRegion(barImage, 0, 0, barHalfW, barHeight, Sprite.TRANS_NONE, bx,  cy, 20);
                graphics.drawImage(barBuffer, sx, cy, 20);
                graphics.drawRegion(barImage, barHalfW, 0, barHalfW, barHeight, Sprite.TRANS_NONE, bx2,  cy, 20);
                viewer.flushGraphics();
                ProgressTimer.sleep(10);
            }

            // Checked once more after the sink, since the loop above can end without seeing a
            // request.
            if (stopRequested) {
                animating = false;
                return;
            }
            // stopRequested is not checked during this pause, so onCommand may wait through
            // it.
            ProgressTimer.sleep(700);
            System.gc();
        }
    }

    /**
     * Rebuilds the drawn button layout in screen coordinates, widens each area by touchMargin, and
     * dispatches the first button hit. Touches outside every button return false.
     */
    public final boolean handlePointerReleased(int px, int py) {
        // Interact with the dialog..
        Rect centerItemRect, leftItemRect, rightItemRect;
        int cy = (screenHeight - barHeight) / 3;
        int width = (screenWidth*2) / 3;
        Rect r = new Rect((screenWidth - width)/2, cy, width, barHeight);
        // The touch slack is 10 pixels per unit of the numeric value of RecordStoreUtil.mode.
        int touchMargin = 10 * RecordStoreUtil.mode;
        // Low memory..
        if (Application.hasLowMemory) {
            // Mirrors the low-memory layout in onUpdate: the same rectangle, inset 4, with 60 by
            // 17 buttons.
            r.inset(4);
            int buttonY = r.getBottom() - 25, lx = r.x + 40, rx = r.getRight() - 40, cx = r.x + r.width / 2;
            leftItemRect = new Rect(lx - 30, buttonY, 60, 17);
            leftItemRect.inflate(touchMargin);
            rightItemRect = new Rect(rx - 30, buttonY, 60, 17);
            rightItemRect.inflate(touchMargin);
            centerItemRect = new Rect(cx - 30, buttonY, 60, 17);
            centerItemRect.inflate(touchMargin);
        }
        // Normal...
        else {
            cy = (screenHeight - barHeight) / 3;
            int barHalfW = barImage.getWidth() / 2;
            int cx = (screenWidth - (barBuffer.getWidth() + barHalfW)) / 2, sx = cx + barHalfW;
            // Mirrors drawButtons, shifted by the bar's screen origin: sx is barBuffer's left edge
            // on screen and cy is its top. For example, cy 40 and barHeight 200 give buttonY 215,
            // or 200 in wide mode.
            int buttonY = cy + barHeight - 25;
            if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) buttonY = cy + barHeight - 40;
            int lxbtn = sx + 30;
            if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) lxbtn += 20;
            // Places the right button as far in from the buffer's right edge as the left one is
            // from its left edge.
            int rxbtn = sx + barBuffer.getWidth() - (lxbtn - sx);
            int cxbtn = sx + barBuffer.getWidth() / 2;

            // Each area is the button image's size, centered on the button's x to match the
            // HCENTER drawing.
            leftItemRect = new Rect(lxbtn-buttonImage.getWidth()/2, buttonY, buttonImage.getWidth(), buttonImage.getHeight());
            leftItemRect.inflate(touchMargin);

            rightItemRect = new Rect(rxbtn-buttonImage.getWidth()/2, buttonY, buttonImage.getWidth(), buttonImage.getHeight());
            rightItemRect.inflate(touchMargin);

            centerItemRect = new Rect(cxbtn-buttonImage.getWidth()/2, buttonY, buttonImage.getWidth(), buttonImage.getHeight());
            centerItemRect.inflate(touchMargin);
        }
        // Center is tested first, then left, then right, so where the inflated areas overlap the
        // earlier button wins.
        if (centerItem != null && centerItemRect.contains(px, py)) {
            super.onHide();
            onCommand(centerItem);
            return true;
        }
        if (leftItem != null && leftItemRect.contains(px, py)) {
            super.onHide();
            onCommand(leftItem);
            return true;
        }
        if (rightItem != null && rightItemRect.contains(px, py)) {
            super.onHide();
            onCommand(rightItem);
            return true;
        }
        width = (screenWidth*2) / 3;
        Rect dialogRect = new Rect((screenWidth - width)/2, cy, width, barHeight);
        if (dialogRect.contains(px, py)) {
            return false;
        }
        
        return false;
    }
    
    public final boolean handlePointerPressed(int px, int py) {
        return super.handlePointerPressed(px, py);
    }
}
