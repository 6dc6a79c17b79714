/*
 * Base MIDlet that keeps the app's shared state in static fields: the running instance, the single
 * GameViewer canvas, the pause flag, the GcScheduler and the low-memory and skin settings. The
 * constructor records the instance and starts the scheduler. On the first startApp call it builds
 * the viewer, shows it and installs the form that the subclass returns from getPortlet. The static
 * helpers move the display between that viewer and other Displayables, and they all reach the
 * display through instance.
 */
package sama.framework.app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GcScheduler;
import unnamed.Skin;

public abstract class Application extends MIDlet {
	/**
	 * Set by the constructor and used by every static helper to get the Display; quitApp sets it
	 * to null.
	 */
	public static Application instance;
	public static GameViewer appViewer;
	/**
	 * GameViewer.hideNotify sets this; the next key or pointer press in BaseForm clears it and
	 * restarts gc.
	 */
	public static boolean paused = false;
	public static GcScheduler gc;
	public static boolean touchScreenPhone = false;
	public static boolean hasLowMemory;
	public static boolean isAndroid = false;
	public static Skin skin;
	
	
	public Application() {
		instance = this;
		gc = new GcScheduler();
		gc.start();
	}
	public void startApp() {
		
		// Later calls, such as a resume after pauseApp, reuse the existing viewer and its current
		// form instead of building new ones.
		if(appViewer == null) {
			appViewer = new GameViewer();
			Display.getDisplay(this).setCurrent(appViewer);
			appViewer.setForm(getPortlet());
		} else {
			Display.getDisplay(this).setCurrent(appViewer);
		}
	}
	
	/**
	 * Calls onHide on the current form, so setForm must already have run.
	 */
	public static void showOtherForm(Displayable nextPortlet) {
		GameViewer.getCurrentForm().onHide();
		Display display = Display.getDisplay(instance);
		display.setCurrent(nextPortlet);
	}
	
	public static void showSamaForm() {
		GameViewer.getCurrentForm().onShow();
		Display display = Display.getDisplay(instance);
		display.setCurrent(appViewer);
	}
	
	public abstract  BaseForm getPortlet();
	public void pauseApp() {
		instance.notifyPaused();
    }
    public void destroyApp(boolean unconditional) {
    	 notifyDestroyed();
    }
    /**
     * After this runs, the static helpers must not be called, because instance is null; a later
     * startApp would build a new viewer.
     */
    public static void quitApp() {
    	appViewer = null;
    	
      	instance.destroyApp(true);
      	instance.notifyDestroyed();
      	instance = null;
    }
    public static void hide() {
    	try{
    		Display.getDisplay(instance).setCurrent(null);
    	} catch (Exception e) {
    	}
    }
    public static void unhide() {
    	Display.getDisplay(instance).setCurrent(appViewer);
    }
}
