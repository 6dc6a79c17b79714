package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;

/**
 * Full-screen pop-up tree menu laid over the source screen; on a command it returns the canvas to
 * the source.
 */
public final class MenuScreen extends BaseForm {
	private TreeView menu;

	private int selectedItem;

	private int selectedRow;

	private Point p;

	private boolean lowMemory;

	private final Vector items;

	private final int itemCount;

	private int menuStartX;

	private int maxPreviewWidth;

	private int ctrlHeight;

	private int menuWidth;

	private static Image background;

	private final BufferedScreen source;

	private int menuHeight;

	private final CommandItem controller;

	private static Image backBuffer;

	public MenuScreen(BufferedScreen source, CommandItem owner, Vector items, int itemCount) {
		this.source = source;
		this.controller = owner;
		this.items = items;
		this.itemCount = itemCount;
		this.lowMemory = Application.hasLowMemory;
		// The names do not match their use: this holds the area height, while ctrlHeight below
		// holds the width.
		this.maxPreviewWidth = this.getAreaHeight();
		this.menuHeight = this.getAreaHeight() - ActionBar.getBarHeight();
		this.ctrlHeight = this.getWidth();
		// The menu starts a quarter of the way down the usable height and fills the rest, e.g. 300
		// gives a start of 75 and a size of 225.
		this.menuStartX = this.menuHeight / 4;
		this.menuWidth = this.menuHeight - this.menuStartX;

		if (Application.skin != null) {
			background = Application.skin.getBuffer();
		}

		source.setBackground(background);

		// backBuffer is static and sized once, so later instances reuse the size of the first one.
		if (backBuffer == null && !this.lowMemory) {
			backBuffer = Image.createImage(this.ctrlHeight, this.maxPreviewWidth);
		}

		if (!this.lowMemory) {
			// Paints the menu panel onto the shared background image, so that image keeps the
			// panel afterwards.
			Graphics g = background.getGraphics();

			g.setColor(0);
			g.fillRect(0, this.menuStartX, this.ctrlHeight, this.menuWidth);
			g.setColor((new Screen(0)).getTheme().getColor());
			g.drawRect(0, this.menuStartX, this.ctrlHeight, this.menuWidth);
		} else {
			Graphics g = this.getGraphics();

			g.setColor(BufferedScreen.separatorColor);
			g.drawLine(0, this.menuStartX, this.ctrlHeight, this.menuStartX);
			g.setColor((new Screen(BufferedScreen.separatorColor)).getTheme().getColor());
			g.drawRect(0, this.menuStartX, this.ctrlHeight, this.menuWidth);
		}

		this.onInit();
		MenuScreen currentScreen = this;

		Widget2 splashInstance;

		if ((splashInstance = Application.skin) != null) {
			splashInstance.onExit();
		}

		if (currentScreen.lowMemory) {
			currentScreen.menu = new ListCursorScreen(currentScreen.getGraphics(), currentScreen.getBounds());
			currentScreen.menu.setOverlayFlags(0);
		} else {
			// splashInstance must be non-null here, so the non-low-memory path needs
			// Application.skin.
			currentScreen.menu = new TreeView(backBuffer.getGraphics(), currentScreen.getBounds(), background, splashInstance.pressedImage);
			currentScreen.menu.setOverlayFlags(3);
			currentScreen.menu.setOverlayWidth(currentScreen.getBounds().height - 3);
		}

		MenuScreen target = currentScreen;

		int cmdCount = currentScreen.items.size();

		for (int i = 0; i < cmdCount; i++) {
			target.menu.addItem((SeparatedCellRenderer) target.items.elementAt(i));
		}

		// Preselects the node at the index passed in as itemCount.
		currentScreen.menu.openPath(currentScreen.itemCount);

		if (backBuffer != null) {
			backBuffer.getGraphics().drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
		}

		if (!this.lowMemory) {
			currentScreen.menu.paint();
			MenuScreen screen = this;
			Graphics screenGraphics = this.getGraphics();

			screen.actionBar.redraw();

			// slide the menu in
			AnimationStepper stepper = new AnimationStepper(screen.menuWidth);

			while (stepper.moving) {
				stepper.step();
				ProgressTimer.sleep(10);
				screenGraphics.drawRegion(backBuffer, 0, screen.menuStartX, screen.ctrlHeight, stepper.value, 0, 0, screen.menuHeight - stepper.value, Graphics.LEFT | Graphics.TOP);
				screen.flushCanvas();
			}
		}
	}

	private Rect getBounds() {
		if (this.lowMemory) {
			// Insets the list 5 pixels from the top and bottom of the panel.
			return new Rect(0, this.menuStartX + 5, this.ctrlHeight, this.menuWidth - 10);
		} else {
			Rect r = new Rect(Application.skin.bounds);

			r.y = this.menuStartX + 5;
			r.height = this.menuWidth - 10;
			return r;
		}
	}

	protected final void onInit() {
		this.addCommand(new Command2(0, ImageFactory.instance.readShorts(0)), 0);
		this.addCommand(new Command2(1, ImageFactory.instance.readShorts(1)), 1);
		this.setSelectCommand(new Command2(1, null));

		if (!this.lowMemory) {
			Graphics g = backBuffer.getGraphics();

			this.actionBar.paint(g);
		}
	}

	public final void onUpdate() {
		if (this.lowMemory) {
			this.menu.paint();
		} else {
			Graphics g = this.getGraphics();

			g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
			this.actionBar.paint(g);
		}
	}

	/**
	 * Any command returns to the source screen; only id 1 first notifies the controller and the
	 * source.
	 */
	public final void onCommand(Command2 cmd) {
		switch (cmd.getId()) {
		case 1 :
			this.menu.getSelectedItem();

			this.controller.setCommandLabel(this.menu.selectedIndex, null);
			this.source.requestRedraw();
			break;
		}

		this.viewer.setForm(this.source);
	}

	public final boolean handleKey(int keyCode, boolean isPressed) {
		if (this.menu.keyPressed(keyCode, isPressed)) {
			this.redraw();
			return true;
		} else {
			if (super.handleKey(keyCode, isPressed)) {
				return true;
			}

			return false;
		}
	}

	public final void onLoad() {
		this.menu.hide();
	}

	public final void onHide() {
		this.menu.hide();
		super.onHide();
	}

	public final void onShow() {
		super.onShow();
		this.menu.show();
	}

	public final boolean handlePointerPressed(int x, int y) {
		this.p = new Point(x, y);
		this.menu.stopDrag();

		if (super.handlePointerPressed(x, y)) {
			return true;
		} else if (this.menu.getItemCount() > 0 && this.menu.pointerPressed(x, y)) {
			this.selectedItem = this.menu.selectedIndex;
			this.selectedRow = this.menu.scrollOffset;
			return true;
		} else {
			return false;
		}
	}

	public final boolean handlePointerDragged(int x, int y) {
		if (super.handlePointerDragged(x, y)) {
			return true;
		} else {
			this.menu.pointerDragged(x, y);
			return true;
		}
	}

	public final boolean handlePointerReleased(int x, int y) {
		if (this.actionBar.isMenuOpen()) {
			return super.handlePointerReleased(x, y);
		} else if (this.p != null && this.menu.bounds.contains(this.p.x, this.p.y)) {
			this.menu.pointerReleased(x, y);

			if (this.menu.pointerPressed(x, y)) {
				// a second tap on the same item opens it
				if (this.menu.getAllItems().size() > 0 && this.menu.scrollOffset == this.selectedRow && this.menu.selectedIndex == this.selectedItem && this.actionBar != null) {
					this.onHide();
					this.menu.getSelectedItem();
					this.menu.toggleSelected();
					this.menu.paint();
					this.redraw();
					return true;
				} else {
					this.menu.paint();
					this.redraw();
					this.menu.hide();
					this.menu.show();
					return true;
				}
			} else {
				return true;
			}
		} else if (super.handlePointerReleased(x, y)) {
			return true;
		} else {
			return false;
		}
	}
}
