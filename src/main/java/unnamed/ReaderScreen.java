package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.RecordStoreUtil;

public final class ReaderScreen extends BaseForm {
    private SearchableListView board;
    private int pickX;
    private int pickY;
    private Point pointer;
    private boolean lowMemory;
    private final Vector items;
    private final int targetId;
    private int width;
    private int usableHeight;
    private int screenHeight;
    private int panelHeight;
    private static Image backBuffer;
    private final BufferedScreen model;
    private int panelTop;
    private final LabelItem itemView;
    private static Image canvasImage;

    // Slide-up list that lets the user pick a value for a LabelItem.
    public ReaderScreen(BufferedScreen model, LabelItem itemView, Vector items, int targetId) {
        this.model = model;
        this.itemView = itemView;
        this.items = items;
        this.targetId = targetId;
        this.lowMemory = Application.hasLowMemory;
        this.screenHeight = getAreaHeight();
        this.usableHeight = getAreaHeight() - ActionBar.getBarHeight();
        this.width = getWidth();
        // The panel covers the lower three quarters of the area above the action bar, e.g. usable
        // height 300 gives top 75 and height 225.
        this.panelTop = this.usableHeight / 4;
        this.panelHeight = this.usableHeight - this.panelTop;

        // Under low memory backBuffer keeps whatever static value it had before, possibly null.
        if (!lowMemory)
            backBuffer = Application.skin.getBuffer();
        model.setBackground(backBuffer);

        if (canvasImage == null && !lowMemory) {
            canvasImage = Image.createImage(width, screenHeight);
        }

        if (!lowMemory) {
            Graphics g = backBuffer.getGraphics();
            g.setColor(0);
            g.fillRect(0, panelTop, width, panelHeight);
            g.setColor(new Screen(0).getTheme().getColor());
            g.drawRect(0, panelTop, width, panelHeight);
        } else {
            Graphics g = getGraphics();
            g.setColor(BufferedScreen.separatorColor);
            g.drawLine(0, panelTop, width, panelTop);
            g.setColor(new Screen(BufferedScreen.separatorColor).getTheme().getColor());
            g.drawRect(0, panelTop, width, panelHeight);
        }

        onInit();
        ReaderScreen self = this;

        Widget2 widget = Application.skin;
        if (widget != null) {
            // Read before onExit; the widget's images are used again below to build the list.
            widget.onExit();
        }

        BitmapFont font;
        if (RecordStoreUtil.mode == 1) {
            font = ImageFactory.getSmall();
        } else {
            font = ImageFactory.getWide();
        }

        if (self.board == null) {
            if (self.lowMemory) {
                self.board = new SimpleBoard(self.getGraphics(), self.createViewport(), font);
            } else {
                Graphics g = canvasImage.getGraphics();
                self.board = new SearchableListView(g, self.createViewport(), font, backBuffer,
                        widget.pressedImage, widget.disabledImage);
                self.board.setNavMode(1);
                self.board.showLoading();
            }
        } else {
            self.board.clearItems();
        }

        self.board.setCompact(false);
        self = this;

        // add all items to the board
        int size = self.items.size();
        int i;
        for (i = 0; i < size; i++) {
            self.board.addItem((ListViewItem) self.items.elementAt(i));
        }

        self.board.enableSearch();
        self = this;
        // -1 means nothing to preselect. Otherwise the cursor steps forward until the matching id,
        // with repainting held off while it moves.
        if (self.targetId != -1) {
            self.board.reset(0, 0);
            self.board.animateScroll = false;
            int n = self.board.size();

            for (i = 0; i < n && self.board.getItem(i).itemId != self.targetId; i++) {
                self.board.moveNext(false);
            }

            self.board.animateScroll = true;
        }
        if (canvasImage != null) {
            canvasImage.getGraphics().drawImage(backBuffer, 0, 0, 20);
        }
        if (!lowMemory) {
            board.paint();
            self = this;
            Graphics g = getGraphics();
            self.actionBar.redraw();
            // Slides the panel up from the bottom: each frame copies the panel's top rows onto the
            // bottom of the screen, growing until the full panel height shows.
            AnimationStepper stepper = new AnimationStepper(self.panelHeight);

            while (stepper.moving) {
                stepper.step();
                ProgressTimer.sleep(10);
                g.drawRegion(canvasImage, 0, self.panelTop, self.width, stepper.value, 0, 0,
                        self.usableHeight - stepper.value, 20);
                self.flushCanvas();
            }
        }
    }

    private Rect createViewport() {
        if (lowMemory) {
            // 5-pixel margins top and bottom, so 10 comes off the height.
            return new Rect(0, panelTop + 5, width, panelHeight - 10);
        }
        Rect vp = new Rect(Application.skin.bounds);
        vp.y = panelTop + 5;
        vp.height = panelHeight - 10;
        return vp;
    }

    /**
     * Builds the soft keys before the list exists; the menu is drawn into the off-screen canvas so
     * the slide animation includes it.
     */
    protected final void onInit() {
        addCommand(new Command2(0, ImageFactory.instance.readShorts(0)), 0);
        addCommand(new Command2(1, ImageFactory.instance.readShorts(1)), 1);
        setSelectCommand(new Command2(1, null));

        if (!lowMemory) {
            actionBar.paint(canvasImage.getGraphics());
        }
    }

    public final void onUpdate() {
        if (lowMemory) {
            board.paint();
        } else {
            Graphics g = getGraphics();
            g.drawImage(canvasImage, 0, 0, 20);
            actionBar.paint(g);
        }
    }

    public final void onCommand(Command2 command) {
        switch (command.getId()) {
        case 1:
            ListViewItem selected = board.getCurrentItem();
            if (selected == null) {
                return;
            }
            // Command 1 confirms: the pick goes back to the label. A null selection returns
            // without leaving the screen.
            itemView.setAction(selected.itemId, selected.text);
            model.requestRedraw();
            break;
        }
        viewer.setForm(model);
    }

    public final boolean handleKey(int keyCode, boolean longPress) {
        if (super.handleKey(keyCode, longPress)) return true;
        if (board.handleKey(keyCode, longPress)) {
            redraw();
            return true;
        }
        return false;
    }

    public final void onLoad() {
        board.onShow();
    }

    /**
     * onHide and onShow call the board's opposite methods.
     */
    public final void onHide() {
        board.onShow();
        super.onHide();
    }

    public final void onShow() {
        super.onShow();
        board.onHide();
    }

    public final boolean handlePointerPressed(int x, int y) {
        pointer = new Point(x, y);
        board.waitForScrollStop();

        if (super.handlePointerPressed(x, y)) return true;

        if (board.size() > 0 && board.handlePress(x, y)) {
            pickX = board.selectedIndex;
            pickY = board.topIndex;
            return true;
        }
        return false;
    }

    public final boolean handlePointerDragged(int x, int y) {
        if (super.handlePointerDragged(x, y)) return true;
        board.handleDrag(x, y);
        return true;
    }

    public final boolean handlePointerReleased(int x, int y) {
        if (actionBar.isMenuOpen()) {
            return super.handlePointerReleased(x, y);
        }
        // Releases only count as picks when the press began inside the list.
        if (pointer == null || !((SearchableListView) board).bounds.contains(pointer.x, pointer.y)) {
            if (super.handlePointerReleased(x, y)) return true;
            return false;
        }
        if (board.handleSearchPointer(x, y)) return true;
        if (!board.handleRelease(x, y)) return false;

        if (!board.handlePress(x, y)) return false;

        // A release on the same cell as the press confirms the choice and closes the screen;
        // otherwise the list just moves its selection.
        if (board.size() > 0 && board.topIndex == pickY &&
                board.selectedIndex == pickX && actionBar != null) {
            onHide();
            onCommand(actionBar.getBackCommand());
            return true;
        }
        board.paint();
        redraw();
        return true;
    }
}
