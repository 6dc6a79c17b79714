/*
 * Base class for buffered screens whose content is one scrolling list, which the subclass fills in
 * populateList. The list is created lazily on the first paintContent, so methods that use
 * activeView depend on a paint having happened first. In low memory a ScrollList draws straight to
 * the screen; otherwise an ItemScrollList draws into the back buffer using skin images. Keys go
 * first to a current LabelItem or CommandItem, then to BufferedScreen, then to the list, while
 * pointer events go to BufferedScreen before the list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

public abstract class PanelScreen extends BufferedScreen {
	private ItemScrollList activeView;

	public PanelScreen(short[] title, byte i) {
		super(title);
	}

	public PanelScreen(short[] title) {
		super(title);
	}

	protected final void initContent() {
		if (Application.skin != null) {
			Application.skin.loadInputBoxFrame();
			Application.skin.loadListImages();
		}

		if (this.lowMemory) {
			this.activeView = new ScrollList(this.getGraphics(), this.computeContentRect());
		} else {
			this.activeView = new ItemScrollList(this.backBuffer.getGraphics(), this.computeContentRect(), this.skin.backgroundImage, this.skin.selectionImage);
		}

		this.populateList(this.activeView);
	}

	protected abstract void populateList(ItemScrollList list);

	public final void onUpdate() {
		super.onUpdate();
		this.activeView.onHide();
	}

	public boolean handleKey(int keyCode, boolean isRepeat) {
		// let an embedded LabelItem or CommandItem consume the key first
		if ((this.actionBar == null || !this.actionBar.isMenuOpen()) && this.activeView.size() > 0) {
			if (this.activeView.currentItem() instanceof LabelItem
					|| this.activeView.currentItem() instanceof CommandItem) {
				if (this.activeView.currentItem().handleKey(keyCode, isRepeat)) {
					return true;
				}
			}
		}

		// A key the list consumes still returns false; only keys -2 and -1 trigger a repaint.
		if (super.handleKey(keyCode, isRepeat)) {
			return true;
		} else {
			if (this.activeView.handleKey(keyCode, isRepeat)) {
				if (keyCode == -2 || keyCode == -1) {
					this.activeView.paint();
					this.redraw();
				}

				return false;
			} else {
				return false;
			}
		}
	}

	protected final void paintContent(Graphics g) {
		if (this.activeView == null) {
			this.initContent();
		}

		this.activeView.onHide();
		this.activeView.paint(g);
	}

	public final void onLoad() {
		this.activeView.onShow();
		super.onLoad();
	}

	public final void onHide() {
		this.activeView.onShow();
		super.onHide();
	}

	public final void onShow() {
		super.onShow();

		if (this.activeView != null && !this.activeView.isShown()) {
			this.activeView.onHide();

			if (!this.lowMemory) {
				this.activeView.paint();
			}
		}
	}

	public final boolean handlePointerPressed(int x, int y) {
		if (super.handlePointerPressed(x, y)) {
			return true;
		} else {
			// Waits for any scroll motion to stop before testing the press against the list.
			this.activeView.waitForScrollStop();

			if (this.activeView.handlePress(x, y)) {
				if (!this.lowMemory) {
					this.activeView.paint();
				}

				this.redraw();
				return true;
			} else {
				// A press the list rejects is offered to the superclass a second time.
				return super.handlePointerPressed(x, y);
			}
		}
	}

	public final boolean handlePointerDragged(int x, int y) {
		if (super.handlePointerDragged(x, y)) {
			return true;
		} else {
			this.activeView.handleDrag(x, y);
			return true;
		}
	}

	/**
	 * Returns true in every branch, so releases never pass on to the caller.
	 */
	public boolean handlePointerReleased(int x, int y) {
		if (super.handlePointerReleased(x, y)) {
			return true;
		} else if (this.activeView.handleRelease(x, y)) {
			// If the release opened a TextEditorForm, or moved to any other form, this screen must
			// not repaint over it.
			if (GameViewer.getCurrentForm() instanceof TextEditorForm) {
				return true;
			}

			if (GameViewer.getCurrentForm() != this) {
				return true;
			}

			if (!this.lowMemory) {
				this.activeView.paint();
			}

			this.redraw();
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Notifies the list before the superclass shows its loading state.
	 */
	protected final void showLoading() {
		this.activeView.onShow();
		super.showLoading();
	}
}
