/*
 * Yes/no dialog that paints its message inside a DialogScreen by acting as its Paintable. Each
 * constructor stores the next form, the listener and the background, then builds the view with a
 * "no" command of id 1 and a "yes" command of id 2. paint lays out the text in an ImageListView.
 * handleInput returns to the next form for either command, but only a command other than 1
 * notifies the listener.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.SoftKeyCommand;
import unnamed.ImageFactory;
import unnamed.ImageListView;
import unnamed.Paintable;
import unnamed.Rect;
import unnamed.DialogScreen;

public final class InfoDialog implements Paintable {
	private BaseForm form;
	private CompletionListener listener;
	private Image image;
	private DialogScreen view;
	private ImageListView painter;
	private short[] messageChars;
	private int height = 90;
	
	
	public InfoDialog(Image backgroundImage, BaseForm nextForm, CompletionListener completionListener, short[] message, int height, boolean scrollLeft) {
		this.form =  nextForm;
		this.listener = completionListener;
		this.image =  backgroundImage;
		this.messageChars =  message;
		// height replaces the default dialog height of 90.
		this.height = height;
		buildView(false);
	}
	
	/**
	 * This constructor leaves messageChars null, so paint falls back to readShorts(11).
	 */
	public InfoDialog(Image backgroundImage, BaseForm nextForm, CompletionListener completionListener, int height, boolean scrollLeft) {
		this.form =  nextForm;
		this.listener = completionListener;
		this.image =  backgroundImage;
		this.height = height;
		buildView(false);
	}
	
	private void buildView(boolean scrollLeft) {

		short[] labelYes = ImageFactory.instance.readShorts(14);
		short[] labelNo =  ImageFactory.instance.readShorts(15);
		SoftKeyCommand noCommand = new SoftKeyCommand(1, labelNo);
		SoftKeyCommand yesCommand = new SoftKeyCommand(2, labelYes);
		view = new DialogScreen(image,this.height, this, noCommand, yesCommand, null, yesCommand, scrollLeft);
	}
	
	public final DialogScreen getView() {
		return view;
	}

	/**
	 * Lays out text only when active is false. The text area is 50 high in normal mode and 200 in
	 * other modes. Low memory places it at the given left and top, otherwise at a textTop offset
	 * from the origin. If mode is neither value, font stays null.
	 */
	public final void paint(Graphics g, int top, int left, int w, boolean active) {
		if(!active){
			BitmapFont font = null;
			if(RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
				font = ImageFactory.getSmall();
			}
			else if(RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {font =  ImageFactory.getWide(); }	
			short[] text = ImageFactory.instance.readShorts(11);
			if(messageChars != null) text = messageChars;
			int textTop = 10;
			if(Application.hasLowMemory) {
				painter = new ImageListView(g,new Rect(left, top+textTop, w, 50), text,font,0, false, null);
			} else {
				if(RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
					painter = new ImageListView(g,new Rect(0, textTop, w, 50), text,font,1, false, null);
				} else {
					painter = new ImageListView(g,new Rect(0, textTop, w, 200), text,font,1, false, null);
				}
			}		
			painter.circular = false;
		}
		
	}
	/**
	 * Id 1 ("no") goes back without notifying. Any other id, including 2 ("yes"), also calls the
	 * listener after setForm. On low memory the entrance animation is skipped.
	 */
	public final void handleInput(SoftKeyCommand menuItem) {
		switch(menuItem.getId()) {
		case 1:
			if(!Application.hasLowMemory) view.playEntrance();
			Application.appViewer.setForm(form);
			return;
		default:
			if(!Application.hasLowMemory) view.playEntrance();
			Application.appViewer.setForm(form);
			if(listener != null) listener.onComplete();
			return;
		}
		
	}
}
