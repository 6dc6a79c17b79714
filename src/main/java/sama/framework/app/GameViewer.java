/*
 * Full-screen GameCanvas that holds the single current BaseForm in a static field and passes key,
 * pointer, show and hide events on to it. The constructor stores itself in viewer so that static
 * helpers can reach the canvas. setForm is how screens change: it binds the form to this canvas,
 * calls onShow, redraws, and then requests garbage collection.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameViewer extends GameCanvas {
	private static BaseForm currentForm = null;
	public static GameViewer viewer = null;
	
	public GameViewer() {
		super(false);
		viewer = this;
		setFullScreenMode(true);
	}
	
	/**
	 * Needs a current form, whereas updateCurrent does nothing when there is none.
	 */
	public static void redrawCurrent() {
		currentForm.redraw();
	}
	
	public static void updateCurrent() {
		if(currentForm != null) currentForm.onUpdate();
	}
	
	public static void flushCurrent() {
		viewer.flushGraphics();
	}
	
	public static int getViewerWidth() {
		return viewer.getWidth();
	}
	
	public static int getViewerHeight() {
		int h = viewer.getHeight();
		
		// On 176-pixel-wide screens the height is at least 208: a reported height of 180 returns
		// 208. Other widths return the raw height.
		if(viewer.getWidth() == 176) {
			h = Math.max(208, h);
		}
		return h;
	}
	
	public final void setForm(final BaseForm form)  {
		currentForm  =  form;
		form.setCanvas(this);
		currentForm.onShow();
		currentForm.redraw();
		
		System.gc();
	}
	
	public static Graphics getViewerGraphics() {
		return viewer.getGraphics();
	}
	
	public final void keyRepeated(int keyCode) {
		if(currentForm != null) currentForm.handleKey(keyCode, true);
	}

	public final void keyPressed(int keyCode) {
		if(currentForm != null) currentForm.handleKey(keyCode, false);
	}
	
	protected final void pointerPressed(int x, int y) {
		// The first pointer press marks the device as a touch screen.
		Application.touchScreenPhone=true;
		if(currentForm != null) currentForm.handlePointerPressed(x,y);
	}

	protected final void pointerDragged(int x, int y) {
		if(currentForm != null) currentForm.handlePointerDragged(x,y);
	}
	
	protected final void pointerReleased(int x, int y) {
		if(currentForm != null) currentForm.handlePointerReleased(x,y);
	}
	
	public static BaseForm getCurrentForm() {
		return currentForm;
	}
	
	protected final void hideNotify() {
		super.hideNotify();
		// Marks the app as paused and asks the GC scheduler to stop; BaseForm restarts it on the
		// next input.
		Application.paused = true;
		Application.gc.stopRequested=true;
		if(currentForm != null) {
			currentForm.onHide();
			
		}
	}
	
	protected final void showNotify() {
		super.showNotify();
		if(currentForm != null) currentForm.onShow();
	}
}
