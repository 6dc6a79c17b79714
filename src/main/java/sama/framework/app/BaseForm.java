/*
 * Abstract screen that draws onto the shared GameViewer canvas through the Graphics it gets from
 * that viewer. GameViewer.setForm installs a form, and setCanvas then refreshes the viewer and
 * Graphics. redraw lets the optional action bar paint first, then runs the subclass's onUpdate,
 * then flushes. The input handlers pass events to the action bar first and return true when it
 * consumes them. setSelectCommand or addCommand creates the action bar when first needed.
 * showMessage, showLoading and drawMessage paint overlays straight onto the canvas and flush at
 * once.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ActionBar;
import unnamed.BufferedScreen;
import unnamed.BitmapFont;
import unnamed.SoftKeyCommand;
import unnamed.FormBase;
import unnamed.ImageFactory;
import unnamed.ImageLoader;
import unnamed.Rect;
import unnamed.RgbColor;

public abstract class BaseForm extends FormBase {

	/**
	 * Text colour for showMessage and showLoading; drawMessage uses 0 instead.
	 */
	private static int textColor = 1;
	protected GameViewer viewer= null;
	private Graphics graphics = null;
	/**
	 * Time of the last pointer press that an open menu did not consume.
	 */
	private long lastInputTime = 0;
	protected boolean autoUpdate = true;
	protected boolean active = true;
	protected boolean needsRedraw = false;
	private boolean hasPopup = false;
	public boolean enabled = true;
	protected short[] textChars;
	
	/**
	 * Needs a GameViewer to exist, because getViewerGraphics reads GameViewer.viewer.
	 */
	public BaseForm()  {
		
		viewer = Application.appViewer;
		graphics =  GameViewer.getViewerGraphics();
	}

	
	public final void redraw() {
		// With autoUpdate false only the action bar painting is skipped; onUpdate and the flush
		// still run.
		if(autoUpdate) {
			if(actionBar != null) {
				actionBar.redraw();
			}
		}
		onUpdate();
		flushCanvas();
	}
	protected final void flushCanvas() {
			viewer.flushGraphics();
	}
	
	public abstract void onUpdate();
	

	
	public void onHide() { }
	
	public void setBackground(Image backgroundImage) {
		
	}
	public final void setCanvas(GameViewer  view) {
		this.viewer = view;
		graphics =  GameViewer.getViewerGraphics();
	}
	public final Graphics getGraphics() {
		return graphics;
	}
	public final int getWidth() {
		return viewer.getWidth();
	}
	/**
	 * The screen height minus the action bar's height when a bar exists; for example, 320 minus
	 * the bar height.
	 */
	public final int getAreaHeight() {
		int h = viewer.getHeight();
		if(actionBar != null) h = h-ActionBar.getBarHeight();
		return h;
	}
	public final int getHeight() {
		return viewer.getHeight();
	}
	
	/**
	 * The first key after a hide clears paused and restarts the GC scheduler. Returns true only
	 * when the action bar took the key.
	 */
	public boolean handleKey(int keyCode, boolean repeated) {
		if(Application.paused) {
			Application.gc.start();
			Application.paused = false;
		}
		
		if(actionBar != null) { 
			if(actionBar.handleKey(keyCode) == true) return true;

		}
		return false;
	}
	
	public final void setSelectCommand(SoftKeyCommand selectCommand) {
		if(actionBar == null) {
			actionBar = new ActionBar(this);
		}
		actionBar.setSelectCommand(selectCommand);
	}
	
	/**
	 * Side 0 is the left soft key, side 1 the right one.
	 */
	public final void addCommand(SoftKeyCommand command, int side) {
		if(actionBar == null) {
			actionBar = new ActionBar(this);
		}
		// Any side other than 0 adds to the right commands.
		if(side == 0) actionBar.addLeftCommand(command);
		else actionBar.addRightCommand(command);
	}
	
	public final void clearCommands() {
		if(actionBar != null) {
			actionBar.clearLeftCommands();
			actionBar.clearRightCommands();
			actionBar.setSelectCommand(null);
		}
	}
	
	/**
	 * Needs an existing action bar, so call setSelectCommand or addCommand first.
	 */
	public final void clearMenuCommands() {
		actionBar.clearRightCommands();
	}
	
	public void onLoad() {

	}
	
	public void onShow() {


	}
	
	/**
	 * While the menu is open the press is consumed and lastInputTime is left unchanged.
	 */
	public boolean handlePointerPressed(int x, int y) {
		if(Application.paused) {
			Application.gc.start();
			Application.paused = false;
		}
		if(actionBar != null) { 
			if(actionBar.isMenuOpen()) return true;
		}
		
		lastInputTime  = System.currentTimeMillis();
		return false;
	}
	public boolean handlePointerDragged(int x, int y)
    {  
		if(actionBar != null)	
			if(actionBar.isMenuOpen()) return true;
		
		return false;
    }
	/**
	 * The action bar sees the point first; if it does not use it and the menu is open, the release
	 * closes the menu and is consumed.
	 */
	public boolean handlePointerReleased(int x, int y) {
		if(actionBar != null) {
			if(actionBar.handlePointer(x,y)) {
				return true;
			}
		}
		
		if(actionBar != null) {
			if(actionBar.isMenuOpen()) {
				actionBar.closeMenu();
				return true;
			}
		}
		return false;
	}

	public final void requestRedraw() {
		needsRedraw=true;
	}
	private void drawMessage(short[] message) {
		// A 150 by 30 box, centred horizontally and placed a third of the way down the free area:
		// a width of 240 gives x=45, and an area height of 290 gives y=(290-30)/3=86.
		Rect box  = new Rect((viewer.getWidth()-150)/2,(getAreaHeight()-30)/3,150,30);
		graphics.setColor(BufferedScreen.lightAccentColor); 
		box.fill(graphics);
		
		
		graphics.setColor(BufferedScreen.darkAccentColor);
		box.drawOutline(graphics);
		int textOffset = 5;
		BitmapFont font = ImageFactory.getSmall();
		if(RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE){font =  ImageFactory.getWide();textOffset = -7;}
		font.setColor(0);
		font.drawPartCenterAligned(graphics, box.y + textOffset, viewer.getWidth()/2,message);
		
		flushCanvas();
	}
	/**
	 * On low-memory devices the simpler drawMessage box is used. Otherwise the box widens to fit
	 * the text: text that measures 200 gives w=210. Its height is 30, or 45 in wide mode.
	 */
	public final void showMessage(String message, boolean scrollLeft) {
		 short[] shorts = ImageFactory.getSmall().encodeString(message );
		 if(Application.hasLowMemory) {
			 drawMessage(shorts);
			 return;
		 }
		 
		
		
		if(false) ImageLoader.clear();
		 
		BitmapFont font = ImageFactory.getSmall();
		if(RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) font =  ImageFactory.getWide();
		int w = 150;
		 if(font.measure(shorts) > 150) w = font.measure(shorts)  + 10;
		int textOffset = 5;
		int extraHeight = 0;
		if(RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {
			extraHeight = RecordStoreUtil.WIDE_MESSAGE_DIF;
			textOffset  = -2;
		}
		Rect box  = new Rect((viewer.getWidth()-w)/2,(getAreaHeight()-30)/3,w,30+extraHeight);
		
		graphics.setColor(0xBA7C43); 
		graphics.fillRect(box.x, box.y, box.width, box.height);
		// The outline is a lighter shade of the fill.
		graphics.setColor(new RgbColor(0xBA7C43).lighter().getColor());
		graphics.drawRect(box.x, box.y, box.width, box.height); 
		
		
		font.setColor(textColor);
		font.drawPartCenterAligned(graphics, box.y + textOffset, viewer.getWidth()/2,shorts );
		flushCanvas();
		
	}
	protected void showLoading() {
		
		short[] shorts = ImageFactory.instance.readShorts(66);
		
		 if(Application.hasLowMemory) {
			 drawMessage(shorts);
			 return;
		 }
		 
		
		// The box width stays at 150; wide mode adds WIDE_MESSAGE_DIF only to the height, giving
		// 30+15=45.
		int w = 150;
		
		if(RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) w = w + RecordStoreUtil.WIDE_MESSAGE_DIF;
		Rect box  = new Rect((viewer.getWidth()-150)/2,(getAreaHeight()-30)/3,150,30+(w-150));
		
		graphics.setColor(0xBA7C43); 
		graphics.fillRect(box.x, box.y, box.width, box.height);
		graphics.setColor(new RgbColor(0xBA7C43).lighter().getColor());
		graphics.drawRect(box.x, box.y, box.width, box.height);
		
		BitmapFont font = ImageFactory.getSmall();
		int textOffset = 5;
		if(RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE){
			font =  ImageFactory.getWide();
			textOffset  = -2;
		}
		font.setColor(textColor);
		font.drawPartCenterAligned(graphics, box.y + textOffset, viewer.getWidth()/2,shorts);
		flushCanvas();
	}
	/**
	 * Replaces the viewer's form with a MessageDialog whose next form is this one, so confirming
	 * it returns here through setForm; it has no listener and a height of 110.
	 */
	public final  void showDialog(String title) {
		
		short[] shorts = ImageFactory.getSmall().encodeString(title );
		
		// The background comes from skin's buffer when skin is set; otherwise the dialog has no
		// background image.
		Image  backgroundImage = Application.skin == null ? null : Application.skin.getBuffer();
		
		setBackground(backgroundImage);
		MessageDialog dialog = new MessageDialog(backgroundImage, this, null, true, shorts,null, 110,null);
		viewer.setForm((dialog.getView()));
	}
	
	protected void onInit() {
		
	}
	
}
