/*
 * Dialog with a single OK button that shows a message inside a DialogScreen by acting as its
 * Paintable. The constructor plays the confirmation sound, stores the next form, listener and
 * text, and builds the view with one command of id 2. In wide mode it resizes the height from the
 * text length. paint lays the text out in an ImageListView. Any command returns to the next form
 * and then notifies the listener.
 */
package sama.framework.app;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.SoftKeyCommand;
import unnamed.ImageFactory;
import unnamed.ImageListView;
import unnamed.Paintable;
import unnamed.Rect;
import unnamed.DialogScreen;

public final class MessageDialog implements Paintable {
	private DialogScreen view;
	private ImageListView painter;
	private Image image;
	private short[] messageChars;
	private BaseForm form;
	private int height;
	private CompletionListener listener;
	private Image background;
	private short[] buttonLabel;
	
	
	public MessageDialog(Image backgroundImage, BaseForm nextForm, CompletionListener completionListener, boolean scrollLeft, short[] messageText, String message, int height, short[] buttonLabel) {
		

		
		// The sound plays as soon as the dialog is constructed, before its view is shown.
		AlertType.CONFIRMATION.playSound(Display.getDisplay(Application.instance));
		
		this.form =  nextForm;
		this.listener = completionListener;
		
		// messageText holds the message text and buttonLabel becomes the button label; a null
		// label falls back to string 10.
		this.messageChars =  messageText;
		this.buttonLabel =  buttonLabel;
		
		if(RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {
			// wide font: size the text area from the message length, one line per 15 characters begun
			height = ((messageChars.length+14)/15)*ImageFactory.getWide().height;
		}
			
		
		// In wide mode the height argument is discarded and messageText must be non-null; for
		// example, 40 characters give (40+14)/15=3 lines times the wide font height.
		this.height = height;
		this.image =  backgroundImage;
		
		
		short[] labelOk =  ImageFactory.instance.readShorts(10);
		if(this.buttonLabel != null) labelOk =  this.buttonLabel;
		SoftKeyCommand okCommand = new SoftKeyCommand(2, labelOk);
		view = new DialogScreen(image,this.height, this, null, null, okCommand, okCommand, scrollLeft);
		
	}
	
	public final DialogScreen getView() {
		return view;
	}

	public final void paint(Graphics g, int top, int left, int w, boolean active) {
		
		if(!active){
			if(background != null){
				g.drawImage(background, (w-background.getWidth())/2, 20, 20);
				return;
			}
			
			BitmapFont font = null;
			int extraHeight = 0;
			// Normal mode shrinks the text area by 20 and wide mode grows it by 100; a height of
			// 110 gives 90 in normal mode.
			if(RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
				font = ImageFactory.getSmall();
				extraHeight = -20;
			}
			else if(RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {font =  ImageFactory.getWide(); extraHeight = 100; }
			
			int textTop = 10;
			if(Application.hasLowMemory) {
				painter = new ImageListView(g,new Rect(left, top+textTop, w, this.height+extraHeight), messageChars,font,0, false, null);
			} else {
				painter = new ImageListView(g,new Rect(0, textTop, w, this.height+extraHeight), messageChars,font,1, false, null);
			}
			painter.circular = false;
		}
		
	}
	
	/**
	 * Every command, whatever its id, returns to the form and then calls the listener.
	 */
	public final void handleInput(SoftKeyCommand menuItem) {
		if(!Application.hasLowMemory) view.playEntrance();
		Application.appViewer.setForm(form);
		if(listener != null) listener.onComplete();
	}
}
