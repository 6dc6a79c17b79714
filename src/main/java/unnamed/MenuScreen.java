/*
 * Shows a vector of SeparatedCellRenderer items as a picker in a panel covering the lower three
 * quarters of the space above the action bar, then returns to the source screen. Confirming passes
 * the chosen index to the owning CommandItem. In low memory it draws a ListCursorScreen straight
 * to the screen; otherwise it draws a TreeView into a static back buffer over the skin background
 * and slides the panel up. Pointer handling records the item and scroll offset at press time, so
 * that a release on the unchanged item toggles it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;

public final class MenuScreen extends BaseForm {
	private TreeView menu;

	private int pressIndex;

	private int pressTop;

	private Point pressPoint;

	private boolean lowMemory;

	private final Vector items;

	private final int initialIndex;

	private int panelTop;

	private int screenHeight;

	private int width;

	private int panelHeight;

	private static Image background;

	private final BufferedScreen source;

	private int usableHeight;

	private final CommandItem owner;

	/**
	 * Static, so it is created once at the size of the first screen and reused by later instances.
	 */
	private static Image backBuffer;

	public MenuScreen(BufferedScreen source, CommandItem owner, Vector items, int initialIndex) {
		this.source = source;
		this.owner = owner;
		this.items = items;
		this.initialIndex = initialIndex;
		this.lowMemory = Application.hasLowMemory;
		// For example, an area of 320 and a bar of 50 give usableHeight 270, panelTop 67 and
		// panelHeight 203.
		this.screenHeight = this.getAreaHeight();
		this.usableHeight = this.getAreaHeight() - ActionBar.getBarHeight();
		this.width = this.getWidth();
		this.panelTop = this.usableHeight / 4;
		this.panelHeight = this.usableHeight - this.panelTop;

		if (Application.skin != null) {
			background = Application.skin.getBuffer();
		}

		source.setBackground(background);

		if (backBuffer == null && !this.lowMemory) {
			backBuffer = Image.createImage(this.width, this.screenHeight);
		}

		if (!this.lowMemory) {
			// Draws the panel frame into the background image, so every later copy of that image
			// carries it.
			Graphics g = background.getGraphics();

			g.setColor(0);
			g.fillRect(0, this.panelTop, this.width, this.panelHeight);
			g.setColor((new RgbColor(0)).lighter().getColor());
			g.drawRect(0, this.panelTop, this.width, this.panelHeight);
		} else {
			Graphics g = this.getGraphics();

			g.setColor(BufferedScreen.separatorColor);
			g.drawLine(0, this.panelTop, this.width, this.panelTop);
			g.setColor((new RgbColor(BufferedScreen.separatorColor)).lighter().getColor());
			g.drawRect(0, this.panelTop, this.width, this.panelHeight);
		}

		// onInit paints the action bar into backBuffer, so it must run after backBuffer is created
		// above.
		this.onInit();

		Skin skin;

		if ((skin = Application.skin) != null) {
			skin.loadListImages();
		}

		if (this.lowMemory) {
			this.menu = new ListCursorScreen(this.getGraphics(), this.getBounds());
			this.menu.setOverlayFlags(0);
		} else {
			// skin must be non-null here, so the non-low-memory path needs
			// Application.skin.
			this.menu = new TreeView(backBuffer.getGraphics(), this.getBounds(), background, skin.selectionImage);
			this.menu.setOverlayFlags(3);
			this.menu.setScrollBarHeight(this.getBounds().height - 3);
		}

		int cmdCount = this.items.size();

		for (int i = 0; i < cmdCount; i++) {
			this.menu.addItem((SeparatedCellRenderer) this.items.elementAt(i));
		}

		// Preselects the node at initialIndex.
		this.menu.openPath(this.initialIndex);

		if (backBuffer != null) {
			backBuffer.getGraphics().drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
		}

		if (!this.lowMemory) {
			this.menu.paint();
			Graphics screenGraphics = this.getGraphics();

			this.actionBar.redraw();

			// slide the menu in
			AnimationStepper stepper = new AnimationStepper(this.panelHeight);

			while (stepper.moving) {
				stepper.step();
				ProgressTimer.sleep(10);
				screenGraphics.drawRegion(backBuffer, 0, this.panelTop, this.width, stepper.value, Sprite.TRANS_NONE, 0, this.usableHeight - stepper.value, Graphics.LEFT | Graphics.TOP);
				this.flushCanvas();
			}
		}
	}

	/**
	 * Insets the list 5 pixels from the panel top and bottom; the non-low-memory path takes its x
	 * and width from the skin bounds.
	 */
	private Rect getBounds() {
		if (this.lowMemory) {
			return new Rect(0, this.panelTop + 5, this.width, this.panelHeight - 10);
		} else {
			Rect r = new Rect(Application.skin.bounds);

			r.y = this.panelTop + 5;
			r.height = this.panelHeight - 10;
			return r;
		}
	}

	protected final void onInit() {
		this.addCommand(new SoftKeyCommand(0, ImageFactory.instance.readShorts(0)), 0);
		this.addCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(1)), 1);
		// A select command with id 1 makes the select key confirm the same way the id 1 soft key
		// does.
		this.setSelectCommand(new SoftKeyCommand(1, null));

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
	 * Any command returns to the source screen; only id 1 first notifies the owner and the
	 * source.
	 */
	public final void onCommand(SoftKeyCommand cmd) {
		switch (cmd.getId()) {
		case 1 :
			this.menu.getSelectedItem();

			this.owner.setSelection(this.menu.selectedIndex, null);
			this.source.requestRedraw();
			break;
		}

		this.viewer.setForm(this.source);
	}

	public final boolean handleKey(int keyCode, boolean isPressed) {
		// The list sees keys first, and only keys it leaves unused reach BaseForm and its action
		// bar.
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
		// stopDrag halts any scrolling in progress. pressIndex and pressTop are updated only when
		// the list accepts the press, and the release compares against them.
		this.pressPoint = new Point(x, y);
		this.menu.stopDrag();

		if (super.handlePointerPressed(x, y)) {
			return true;
		} else if (this.menu.getItemCount() > 0 && this.menu.pointerPressed(x, y)) {
			this.pressIndex = this.menu.selectedIndex;
			this.pressTop = this.menu.scrollOffset;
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
		// While the action bar's pop-up is open, releases belong to the bar.
		if (this.actionBar.isMenuOpen()) {
			return super.handlePointerReleased(x, y);
		} else if (this.pressPoint != null && this.menu.bounds.contains(this.pressPoint.x, this.pressPoint.y)) {
			this.menu.pointerReleased(x, y);

			if (this.menu.pointerPressed(x, y)) {
				// a second tap on the same item opens it
				if (this.menu.getAllItems().size() > 0 && this.menu.scrollOffset == this.pressTop && this.menu.selectedIndex == this.pressIndex && this.actionBar != null) {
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
