/*
 * Shows a slide-up list over a BufferedScreen so the user can pick a value for a LabelItem. The
 * constructor lays out a panel over the lower three quarters of the usable height and fills a list
 * view from items. It then moves the selection to the entry whose itemId equals targetId. When
 * memory is not low, it composes the list into a shared off-screen image and animates the panel
 * rising from the bottom; in low memory it draws straight to the screen with a SimpleListView.
 * Command 1, from the soft key or a tap on the already-selected row, hands the item's id and text
 * to the LabelItem through setAction. Every command then returns to the source screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.RecordStoreUtil;

public final class PopupListScreen extends BaseForm {
    private SearchableListView view;
    private int pressIndex;
    private int pressTop;
    private Point pressPoint;
    private boolean lowMemory;
    private final Vector items;
    private final int targetId;
    private int width;
    private int usableHeight;
    private int screenHeight;
    private int panelHeight;
    /**
     * Both images are static and shared by every popup. canvasImage is created once, at the first
     * non-low-memory screen size.
     */
    private static Image backBuffer;
    private final BufferedScreen source;
    private int panelTop;
    private final LabelItem owner;
    private static Image canvasImage;

    // Slide-up list that lets the user pick a value for a LabelItem.
    public PopupListScreen(BufferedScreen source, LabelItem owner, Vector items, int targetId) {
        this.source = source;
        this.owner = owner;
        this.items = items;
        this.targetId = targetId;
        this.lowMemory = Application.hasLowMemory;
        this.screenHeight = getAreaHeight();
        this.usableHeight = getAreaHeight() - ActionBar.getBarHeight();
        this.width = getWidth();
        // Example: a 320-pixel area with a 40-pixel bar gives usableHeight 280, panelTop 70 and
        // panelHeight 210.
        this.panelTop = this.usableHeight / 4;
        this.panelHeight = this.usableHeight - this.panelTop;

        if (!lowMemory)
            backBuffer = Application.skin.getBuffer();
        source.setBackground(backBuffer);

        if (canvasImage == null && !lowMemory) {
            canvasImage = Image.createImage(width, screenHeight);
        }

        if (!lowMemory) {
            // The panel frame is drawn into the skin buffer, which is later copied into
            // canvasImage as the list's background.
            Graphics g = backBuffer.getGraphics();
            g.setColor(0);
            g.fillRect(0, panelTop, width, panelHeight);
            g.setColor(new RgbColor(0).lighter().getColor());
            g.drawRect(0, panelTop, width, panelHeight);
        } else {
            Graphics g = getGraphics();
            g.setColor(BufferedScreen.separatorColor);
            g.drawLine(0, panelTop, width, panelTop);
            g.setColor(new RgbColor(BufferedScreen.separatorColor).lighter().getColor());
            g.drawRect(0, panelTop, width, panelHeight);
        }

        // onInit paints the action bar into canvasImage, so it has to run after canvasImage is
        // created.
        onInit();

        Skin skin = Application.skin;
        if (skin != null) {
            // Read before loadListImages; the skin's images are used again below to build the list.
            skin.loadListImages();
        }

        BitmapFont font;
        if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
            font = ImageFactory.getSmall();
        } else {
            font = ImageFactory.getWide();
        }

        if (this.view == null) {
            if (this.lowMemory) {
                this.view = new SimpleListView(this.getGraphics(), this.createViewport(), font);
            } else {
                Graphics g = canvasImage.getGraphics();
                this.view = new SearchableListView(g, this.createViewport(), font, backBuffer,
                        skin.selectionImage, skin.wideSelectionImage);
                // navMode 1 and the loading indicator are only set on the searchable view; the
                // low-memory view skips them.
                this.view.setNavMode(1);
                this.view.showLoading();
            }
        } else {
            this.view.clearItems();
        }

        this.view.setCompact(false);

        // add all items to the view
        int size = this.items.size();
        int i;
        for (i = 0; i < size; i++) {
            this.view.addItem((ListViewItem) this.items.elementAt(i));
        }

        this.view.enableSearch();
        if (this.targetId != -1) {
            // The view is reset to the first item, then moveNext runs once per entry until itemId
            // matches targetId; a target at index 3 takes three moves. If nothing matches,
            // moveNext runs once for every item. Animation is off meanwhile so the moves are
            // instant.
            this.view.reset(0, 0);
            this.view.animateScroll = false;
            int n = this.view.size();

            for (i = 0; i < n && this.view.getItem(i).itemId != this.targetId; i++) {
                this.view.moveNext(false);
            }

            this.view.animateScroll = true;
        }
        if (canvasImage != null) {
            canvasImage.getGraphics().drawImage(backBuffer, 0, 0, 20);
        }
        if (!lowMemory) {
            view.paint();
            Graphics g = getGraphics();
            this.actionBar.redraw();
            // The constructor blocks here. Every 10 ms it copies the top stepper.value rows of the
            // panel from canvasImage to the bottom of the usable area, so the panel appears to
            // rise until the full panelHeight is shown.
            AnimationStepper stepper = new AnimationStepper(this.panelHeight);

            while (stepper.moving) {
                stepper.step();
                ProgressTimer.sleep(10);
                g.drawRegion(canvasImage, 0, this.panelTop, this.width, stepper.value, Sprite.TRANS_NONE, 0,
                        this.usableHeight - stepper.value, 20);
                this.flushCanvas();
            }
        }
    }

    private Rect createViewport() {
        if (lowMemory) {
            // A 5-pixel inset at top and bottom: a 210-pixel panel gives a 200-pixel list starting
            // at panelTop + 5.
            return new Rect(0, panelTop + 5, width, panelHeight - 10);
        }
        // Outside low memory, x and width come from the skin's bounds.
        Rect vp = new Rect(Application.skin.bounds);
        vp.y = panelTop + 5;
        vp.height = panelHeight - 10;
        return vp;
    }

    protected final void onInit() {
        // The two soft-key labels come from ImageFactory. Id 1 is also the select command, so it
        // is what confirms a choice.
        addCommand(new SoftKeyCommand(0, ImageFactory.instance.readShorts(0)), 0);
        addCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(1)), 1);
        setSelectCommand(new SoftKeyCommand(1, null));

        if (!lowMemory) {
            actionBar.paint(canvasImage.getGraphics());
        }
    }

    public final void onUpdate() {
        if (lowMemory) {
            view.paint();
        } else {
            Graphics g = getGraphics();
            // The list must already have drawn into canvasImage. Repainting blits that image and
            // draws the action bar on top.
            g.drawImage(canvasImage, 0, 0, 20);
            actionBar.paint(g);
        }
    }

    public final void onCommand(SoftKeyCommand command) {
        switch (command.getId()) {
        case 1:
            ListViewItem selected = view.getCurrentItem();
            // With no current item, the popup stays open. Any other command id skips the update
            // and just returns to source.
            if (selected == null) {
                return;
            }
            owner.setAction(selected.itemId, selected.text);
            source.requestRedraw();
            break;
        }
        viewer.setForm(source);
    }

    public final boolean handleKey(int keyCode, boolean longPress) {
        // Action-bar keys take priority over list navigation.
        if (super.handleKey(keyCode, longPress)) return true;
        if (view.handleKey(keyCode, longPress)) {
            redraw();
            return true;
        }
        return false;
    }

    public final void onLoad() {
        view.onShow();
    }

    /**
     * onHide and onShow call the view's opposite methods.
     */
    public final void onHide() {
        view.onShow();
        super.onHide();
    }

    public final void onShow() {
        super.onShow();
        view.onHide();
    }

    public final boolean handlePointerPressed(int x, int y) {
        pressPoint = new Point(x, y);
        view.waitForScrollStop();

        if (super.handlePointerPressed(x, y)) return true;

        if (view.size() > 0 && view.handlePress(x, y)) {
            // The selection and top index are saved so the release can tell a tap on the same row
            // from a scroll.
            pressIndex = view.selectedIndex;
            pressTop = view.topIndex;
            return true;
        }
        return false;
    }

    public final boolean handlePointerDragged(int x, int y) {
        if (super.handlePointerDragged(x, y)) return true;
        view.handleDrag(x, y);
        return true;
    }

    public final boolean handlePointerReleased(int x, int y) {
        if (actionBar.isMenuOpen()) {
            return super.handlePointerReleased(x, y);
        }
        // A release whose press began outside the list only goes to the form.
        if (pressPoint == null || !view.bounds.contains(pressPoint.x, pressPoint.y)) {
            if (super.handlePointerReleased(x, y)) return true;
            return false;
        }
        if (view.handleSearchPointer(x, y)) return true;
        if (!view.handleRelease(x, y)) return false;

        if (!view.handlePress(x, y)) return false;

        // Confirms only when the release leaves the same row selected and the list has not
        // scrolled since the press, so the gesture was a tap. Otherwise the list is repainted.
        if (view.size() > 0 && view.topIndex == pressTop &&
                view.selectedIndex == pressIndex && actionBar != null) {
            onHide();
            onCommand(actionBar.getSelectCommand());
            return true;
        }
        view.paint();
        redraw();
        return true;
    }
}
