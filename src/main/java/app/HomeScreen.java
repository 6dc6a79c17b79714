/*
 * Builds the main list screen from six section entries, each opening a LevelListScreen, then
 * entries for the book list, search, settings and about pages. In normal record-store mode a
 * separator row sits between these two groups. onCommand dispatches on the selected item's id, and
 * handleKey makes up for the list positions the separator shifts. Wide skinned screens get a
 * header image, with the content area pushed below it. Command 2 opens an InfoDialog, and the
 * screen's own onComplete quits the application.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.CompletionListener;
import sama.framework.app.InfoDialog;

import unnamed.BasePage;
import unnamed.SoftKeyCommand;
import unnamed.ImageFactory;
import unnamed.ImageLoader;
import unnamed.ListViewItem;
import unnamed.LoadingIndicator;
import unnamed.Options;
import unnamed.SearchableListView;
import unnamed.Rect;

public final class HomeScreen extends BasePage implements CompletionListener {

    // Instance
    private static HomeScreen instance = null;

    /**
     * Creates the screen on the first call and returns that same object afterwards, until
     * resetInstance clears it.
     */
    public static HomeScreen getInstance() {
        if (instance == null) {
            instance = new HomeScreen();
        }
        return instance;
    }

    public HomeScreen() {
        super(new short[]{95, 130, 131, 169, 75, 140, 82, 72, -2, 65, -2, 135, 131, 131, 169, 75, 82, 74, 72}, (byte) 0);
    }

    protected final void paintHeader(Graphics graphics) {
        // Below 240 pixels wide, or with no skin, the base header is drawn. Otherwise the narrow
        // header resource is used under 300 pixels and the large one from 300 up. The matching top
        // strip of the skin background is copied first so the centred header lands on it.
        if (width >= 240 && skin != null) {
            Image header = ImageLoader.loadImage("/mh" + (width < 300? "" : "l") + ".bin");
            graphics.drawRegion(skin.backgroundImage, 0, 0, width, header.getHeight(), 0, 0, 0, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(header, width / 2, 0, Graphics.HCENTER | Graphics.TOP);
        } else {
            super.paintHeader(graphics);
        }
    }

    protected final Rect computeContentRect() {
        if (width >= 240 && skin != null) {
            Rect rect = new Rect(super.computeContentRect());
            // 45 and 77 are the header heights used for the narrow and large layouts. Example:
            // with a base rect of y=20 and height=280 at width 260, delta is 25, so y becomes 45
            // and height 255, and the bottom edge stays at 300.
            int offset = width < 300 ? 45 : 77;
            // Move the top edge down to the header bottom, keeping the bottom edge
            int delta = offset - rect.y;
            rect.y += delta;
            rect.height -= delta;
            return rect;
        }
        return super.computeContentRect();
    }

    protected final void populateList(SearchableListView pagedListView) {
        // When ImageFactory.type is 1, all six section labels are replaced by another fixed set,
        // while item ids 0 to 5 keep their order.
        short[] label0, label1, label2, label3, label4, label5;


        label0 = new short[]{17, -2, 169, 99, 156, 86, 168, 135, 55};
        label1 = new short[]{17, -2, 99, 164, 168, 135, 169, 159};
        label2 = new short[]{17, -2, 169, 137, 74, 168, 87, 54};
        label3 = new short[]{17, -2, 123, 52, 168, 123, 54};
        label4 = new short[]{17, -2, 169, 87, 156, 114, 168, 135, 55};
        label5 = new short[]{17, -2, 169, 149, 156, 70, 168, 99, 54};
        if (ImageFactory.type == 1) {
            label0 = new short[]{169, 75, 168, 99, 156, 86, 168, 135, 51};
            label1 = new short[]{169, 75, 172, 137, 74, 168, 87, 50};
            label2 = new short[]{169, 75, 98, 164, 168, 135, 51};
            label3 = new short[]{169, 75, 168, 87, 156, 114, 168, 135, 51};
            label4 = new short[]{169, 75, 122, 48, 168, 123, 50};
            label5 = new short[]{169, 75, 168, 149, 156, 70, 168, 99, 50};
        }

        pagedListView.setCompact(false);

        pagedListView.addItem(new ListViewItem(0, null, label0, null));
        pagedListView.addItem(new ListViewItem(1, null, label1, null));
        pagedListView.addItem(new ListViewItem(2, null, label2, null));
        pagedListView.addItem(new ListViewItem(3, null, label3, null));
        pagedListView.addItem(new ListViewItem(4, null, label4, null));
        pagedListView.addItem(new ListViewItem(5, null, label5, null));
        // In normal mode, a separator row with id -1 is placed at index 6. handleKey steps over it, and
        // onCommand has no case for id -1.
        if (sama.framework.app.RecordStoreUtil.mode == sama.framework.app.RecordStoreUtil.NORMAL_MODE) {
            pagedListView.addItem(new LoadingIndicator(-1, new short[0]));
        }
        // Ids 6 to 9 lead in onCommand to the book list, search, settings and about pages. In
        // normal mode they sit one list position later because of the separator.
        pagedListView.addItem(new ListViewItem(6, ImageFactory.instance.readShorts(22)));
        pagedListView.addItem(new ListViewItem(7, ImageFactory.instance.readShorts(3)));
        // Wide screens get no settings entry, and the text size is forced to 2, so SamaBoldFont is
        // used.
        if (width > 300) {
            Options.getInstance().setTextSize(2);
        } else {
            pagedListView.addItem(new ListViewItem(8, ImageFactory.instance.readShorts(4)));
        }
        pagedListView.addItem(new ListViewItem(9, ImageFactory.instance.readShorts(7)));
    }

    /**
     * Command 2 goes in slot 0 and command 1 in slot 1. The select key also fires id 1 with no
     * label, so pressing it opens the highlighted entry.
     */
    protected final void onInit() {
        clearCommands();

        short[] label = ImageFactory.instance.readShorts(1);
        addCommand(new SoftKeyCommand(1, label), 1);

        label = ImageFactory.instance.readShorts(8);
        addCommand(new SoftKeyCommand(2, label), 0);

        setSelectCommand(new SoftKeyCommand(1, null));
    }

    public final void onCommand(SoftKeyCommand command) {
        Image bgImage;
        InfoDialog dialog;
        short[] payload;

        // This screen is handed to InfoDialog as its CompletionListener, and its onComplete quits
        // the application.
        if (command.getId() == 2) {
            bgImage = (skin == null) ? null : skin.getBuffer();

            setBackground(bgImage);

            int dialogHeight = 90;
            // When a backdrop exists and Application.skin is enabled, the dialog grows from 90
            // to 140 pixels high.
            if (skin != null && Application.skin.enabled)
                dialogHeight = 140;

            // Only type 1 passes an explicit text payload; other types use the constructor without
            // one.
            if (ImageFactory.type != 1) {
                dialog = new InfoDialog(bgImage, this, this, dialogHeight, false);
            } else {
                payload = new short[]{59, 76, -2, 157, 130, 49, 134, -2, 169, 75, 136, 130, 65, 151, -2, 165, 168, 75, 156, 172, 83, 48, 134, 15};
                dialog = new InfoDialog(bgImage, this, this, payload, dialogHeight, false);
            }

            viewer.setForm(dialog.getView());
            return;
        } else if (command.getId() == 1) {
            // Dispatch goes by item id rather than list index, so neither the separator nor the
            // optional settings entry shifts the targets. Ids 0 to 5 open a LevelListScreen titled
            // with the item's encoded text, on tabs 1 to 6.
            switch (view.getCurrentItem().itemId) {
                case 0:
                    openList(1, view.getCurrentItem().getEncodedText(), 1);
                    break;
                case 1:
                    openList(3340, view.getCurrentItem().getEncodedText(), 2);
                    break;
                case 2:
                    openList(4018, view.getCurrentItem().getEncodedText(), 3);
                    break;
                case 3:
                    openList(7613, view.getCurrentItem().getEncodedText(), 4);
                    break;
                case 4:
                    openList(8051, view.getCurrentItem().getEncodedText(), 5);
                    break;
                case 5:
                    openList(9273, view.getCurrentItem().getEncodedText(), 6);
                    break;
                case 6:
                    viewer.setForm(new BookListPage(this));
                    break;
                case 7:
                    viewer.setForm(new SearchScreen(this));
                    break;
                case 8:
                    viewer.setForm(new SettingsScreen(this));
                    break;
                case 9:
                    viewer.setForm(new AboutPage(this));
                    break;
            }
        }
    }

    private void openList(int id, short[] title, int tab) {
        LevelListScreen screen = new LevelListScreen(this, id, title,
                1, tab, -1, -1, -1, false, -1);
        viewer.setForm(screen);
    }

    public final boolean handleKey(int keyCode, boolean isRepeated) {
        boolean scroll = false;

        // While the action-bar menu is open, no skipping happens and keys go straight to the base
        // handler.
        if (!actionBar.isMenuOpen()) {
            if (sama.framework.app.RecordStoreUtil.mode == sama.framework.app.RecordStoreUtil.NORMAL_MODE) { // Step over the separator row
                // Example: with the selection on index 5, key -2 first moves it onto the separator
                // at 6. The base handler's own step then starts from the separator rather than
                // from the item before it. Key -1 at index 7 does the same from the other side.
                switch (keyCode) {
                    case -2:
                        if (view.selectedIndex == 5) {
                            view.selectedIndex++;
                            scroll = true;
                        }
                        break;
                    case -1:
                        if (view.selectedIndex == 7) {
                            view.selectedIndex--;
                            scroll = true;
                        }
                        break;
                }
            }
        }

        // For a skip, scroll animation is off for that single step, which is passed on as
        // repeated. Animation is then restored, the view is repainted unless memory is low, and
        // the key counts as handled.
        if (scroll) {
            view.animateScroll = false;
            super.handleKey(keyCode, true);
            view.animateScroll = true;

            if (!lowMemory)
                view.paint();

            redraw();
            return true;
        } else {
            return super.handleKey(keyCode, isRepeated);
        }
    }

    public final void onComplete() {
        Application.quitApp();
    }

    /**
     * The next getInstance call will build a fresh screen.
     */
    public static void resetInstance() {
        instance = null;
    }
}
