package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.RecordStoreUtil;

/**
 * Titled menu page: a SearchableListView (a SimpleListView when memory is low) fills the content area and
 * populateList fills it once it exists; keys and taps go to the list after the action bar.
 */
public abstract class BasePage extends BufferedScreen {
	protected SearchableListView view;

	private Point pressPoint;

	private int pressIndex;

	public BasePage(short[] title, byte b) {
		super(title);
	}

	/**
	 * Runs on the first show and again whenever initialized is cleared; a later run empties the
	 * list before populateList fills it again.
	 */
	protected final void initContent() {
		// The list is built only on the first run; later runs keep the same list object and its
		// bounds and only refill it.
		if (this.view == null) {
			BitmapFont font;
			// Normal mode uses the small font for the list, and any other mode uses the wide font.
			if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
				font = ImageFactory.getSmall();
			} else {
				font = ImageFactory.getWide();
			}

			// The list images are loaded before the list is created, because the buffered list is
			// handed the skin's selection images.
			if (Application.skin != null) {
				Application.skin.loadListImages();
			}

			// In low memory the list draws straight to the screen graphics; otherwise it draws
			// into the back buffer.
			if (this.lowMemory) {
				this.view = new SimpleListView(this.getGraphics(), this.computeContentRect(), font);
			} else {
				this.view = new SearchableListView(this.backBuffer.getGraphics(), this.computeContentRect(), font,
						this.skin.backgroundImage, this.skin.selectionImage, this.skin.wideSelectionImage);
			}
		} else {
			this.view.clearItems();
		}

		this.populateList(this.view);
	}

	protected abstract void populateList(SearchableListView list);

	protected void paintContent(Graphics g) {
		this.view.paint(g);
	}

	/**
	 * Like PopupListScreen, onShow and onHide call the list's opposite methods.
	 */
	public void onShow() {
		super.onShow();
		this.view.onHide();
	}

	public void onHide() {
		this.view.onShow();
		super.onHide();
	}

	public void onLoad() {
		this.view.onShow();
		super.onLoad();
	}

	/**
	 * The action bar gets the key first; a key the list uses repaints the page.
	 */
	public boolean handleKey(int keyCode, boolean repeated) {
		if (super.handleKey(keyCode, repeated)) {
			return true;
		}

		if (this.view.handleKey(keyCode, repeated)) {
			// Only the buffered list has to repaint into the back buffer before the page redraw.
			if (!this.lowMemory) {
				this.view.paint();
			}

			this.redraw();
			return true;
		}

		return false;
	}

	public boolean handlePointerPressed(int x, int y) {
		// The press point and selection are recorded before the action bar sees the press, so that
		// the release can tell where the press began and which row was selected.
		this.pressPoint = new Point(x, y);
		this.pressIndex = this.view.selectedIndex;

		if (super.handlePointerPressed(x, y)) {
			return true;
		}

		// An empty list never takes a press.
		return this.view.size() > 0 && this.view.handlePress(x, y);
	}

	public boolean handlePointerDragged(int x, int y) {
		if (super.handlePointerDragged(x, y)) {
			return true;
		}

		this.view.handleDrag(x, y);
		// A drag the action bar does not take is always reported as handled.
		return true;
	}

	/**
	 * A release on the row that was already selected fires the select-key command, as
	 * PopupListScreen does; any other release in the list only moves the selection.
	 */
	public boolean handlePointerReleased(int x, int y) {
		if ((this.actionBar != null && this.actionBar.isMenuOpen()) || this.pressPoint == null
				|| !this.view.bounds.contains(this.pressPoint.x, this.pressPoint.y)) {
			return super.handlePointerReleased(x, y);
		}

		if (!this.view.handleRelease(x, y)) {
			return false;
		}

		if (this.view.selectedIndex == this.pressIndex && this.actionBar != null
				&& this.actionBar.getSelectCommand() != null) {
			this.onHide();
			this.onCommand(this.actionBar.getSelectCommand());
		}

		return true;
	}
}
