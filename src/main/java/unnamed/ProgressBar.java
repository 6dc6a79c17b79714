/*
 * Draws a small position indicator centred in the action bar at the bottom of the screen and turns
 * touches on it into navigation. Each instance is built for either an ItemScrollList or an
 * ImageListView, so exactly one owner field is set. paint picks a frame from barImage using the
 * range fields inherited from BarChart, draws the action bar background and then that frame, and
 * flushes the screen. clear puts back only the background slice. Touches on the upper or lower
 * half call back into the owner.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * Scroll position indicator drawn in the middle of the action bar.
 * Touching its upper or lower half scrolls the owner.
 */
public final class ProgressBar extends BarChart {

    /**
     * Static and shared by all instances; the first constructor to run loads it. The two
     * constructors load it through different calls.
     */
    private static Image barImage;
    private int screenWidth;
    /**
     * Top of the action bar: screen height minus the bar height.
     */
    private int barY;
    private ItemScrollList ownerView;   // Parent region, if any
    private ImageListView ownerMenu;
    /**
     * Set to SearchableListView.class on first use; handleTouch uses it to test the owner's type.
     */
    private static Class navigatorClass;

    /**
     * Creates a progress bar with a parent region.
     */
	public ProgressBar(ItemScrollList owner, Graphics g) {
		// No bounds rectangle is passed; the position comes from the screen size instead.
		super(g, null);
                this.ownerView = owner;
                screenWidth = Application.appViewer.getWidth();
                /* Just the bar */
                barY = Application.appViewer.getHeight() - ActionBar.getBarHeight();
                if (barImage == null) {
                    barImage = ImageLoader.loadImage("/menu/absr.png");
                }
	}

        public ProgressBar(ImageListView owner, Graphics g) {
		super(g, null);
                this.ownerMenu = owner;
                this.screenWidth = Application.appViewer.getWidth();
                /* Just the bar */
                barY = Application.appViewer.getHeight() - ActionBar.getBarHeight();
                if (barImage == null) {
                    try {
                        barImage = Image.createImage(RecordStoreUtil.resolvePath("/menu/absr.png"));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
	}

	public void paint() {
		paint(getGraphics());
	}

	/**
	 * Expects rangeTotal above zero, since both percentages divide by it.
	 */
	public void paint(Graphics g) {
            // Calculate current range percentages
            int startPercent = ((rangeStart * 100) / rangeTotal);
            int spanPercent = (((rangeEnd - rangeStart) * 100) / rangeTotal);
            // The frame is 12 pixels wide in normal mode and 24 otherwise, and range scales the
            // same way. The frame index times frameWidth gives the source x in barImage.
            int frameWidth = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? 12: 24;
            int range = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? 6: 12;
            int currentFrame = 0;
            // Calc anim frame
            if (startPercent == 0) {
                currentFrame = 0;
            } else if (startPercent + spanPercent >= 95) {
                currentFrame = 5;
            } else {
                currentFrame = (((range * startPercent) / 100) + ((startPercent * range) + spanPercent) / 100) / 2;
            }
            if (currentFrame > 5)
                currentFrame = 5;
            /* Draw only the bar part */
            g.drawRegion(ActionBar.backImage, (screenWidth - frameWidth)/2, 0, frameWidth, ActionBar.getBarHeight(), Sprite.TRANS_NONE, (screenWidth - frameWidth)/2, barY, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(barImage, currentFrame * frameWidth, 0, frameWidth, barImage.getHeight(), Sprite.TRANS_NONE, (screenWidth - frameWidth)/2, barY, Graphics.TOP | Graphics.LEFT);
            // The same background slice and frame are drawn again on the viewer graphics before
            // the whole screen is flushed.
            g = GameViewer.getViewerGraphics();
            // restore original bar
            g.drawRegion(ActionBar.backImage, (screenWidth - frameWidth)/2, 0, frameWidth, ActionBar.getBarHeight(), Sprite.TRANS_NONE, (screenWidth - frameWidth)/2, barY, Graphics.TOP | Graphics.LEFT);
            // draw indicator frame
            g.drawRegion(barImage, currentFrame * frameWidth, 0, frameWidth, barImage.getHeight(), Sprite.TRANS_NONE, (screenWidth - frameWidth)/2, barY, Graphics.TOP | Graphics.LEFT);
            Application.appViewer.flushGraphics();
	}

	public void clear() {
            // Redraws only the background slice under the indicator and flushes just that
            // rectangle.
            int frameWidth = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? 12: 24;
            Graphics g = getGraphics();
            g.drawRegion(ActionBar.backImage, (screenWidth - frameWidth)/2, 0, frameWidth, ActionBar.getBarHeight(), Sprite.TRANS_NONE, (screenWidth - frameWidth)/2, barY, Graphics.TOP | Graphics.LEFT);
            // Transfers an area of the image to the screen
            Application.appViewer.flushGraphics((screenWidth - frameWidth)/2, barY, frameWidth, ActionBar.getBarHeight());
	}

	/**
	 * Scrolls the owner when the upper or lower half of the indicator is touched.
         */
	public boolean handleTouch(int x, int y) {
            int frameWidth = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? 12: 24;
            // The upper half of the indicator steps back and the lower half steps forward; for
            // owners of class SearchableListView the two halves jump to the first or last item instead.
            Rect touchArea = new Rect((screenWidth - frameWidth)/2, barY, frameWidth, ActionBar.getBarHeight()/2);
            // Each half is half the bar height. With a bar 30 high, the upper rect starts at barY
            // with height 15 and the lower one starts at barY + 15.
            if (touchArea.contains(x, y)) {
                    if (ownerView != null) {
                        if (navigatorClass == null) {
                            navigatorClass = SearchableListView.class;
                        }
                        if (navigatorClass.isInstance(ownerView)) {
                            ((SearchableListView) ownerView).jumpToFirst();
                        } else {
                            ownerView.movePrevious(true);
                        }
                    } else {
                        // Without an ItemScrollList owner, the ImageListView owner gets
                        // prependItems for the upper half and shiftItemsBack for the lower half.
                        ownerMenu.prependItems();
                    }
                    return true;
            } else {
                touchArea = new Rect((screenWidth - frameWidth)/2, touchArea.y + touchArea.height, frameWidth, touchArea.height);
                if (touchArea.contains(x, y)) {
                    if (ownerView != null) {
                        if (navigatorClass == null) {
                            navigatorClass = SearchableListView.class;
                        }
                        if (navigatorClass.isInstance(ownerView)) {
                            ((SearchableListView) ownerView).jumpToLast();
                        } else {
                            ownerView.moveNext(true);
                        }
                    } else {
                        ownerMenu.shiftItemsBack();
                    }
                    return true;
                }
            }
            // A touch outside both halves is not consumed.
            return false;
	}
}
