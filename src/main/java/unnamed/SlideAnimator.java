package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

/**
 * Slides an ImageListView toward owner.image on its own thread, drawing inside the owner's clip.
 * sliding is cleared when it ends.
 */
final class SlideAnimator implements Runnable {
    private final ImageListView owner;

    private SlideAnimator(ImageListView owner, byte marker) {
        this.owner = owner;
    }

    public final void run() {
        Graphics g = GameViewer.getViewerGraphics();
        ClipScope clip = new ClipScope(g);

        if (owner.horizontal) {
            Rect r = owner.bounds;
            // In horizontal mode the clip uses the bounds with width and height swapped.
            clip.clipTo(new Rect(r.x, r.y, r.height, r.width));
        } else {
            clip.clipTo(owner.bounds);
        }

        int pos = 0;
        int lastIndex = Integer.MAX_VALUE;
        int itemSize = owner.getCellSize();

        while (true) {
            ProgressTimer.sleep(10);
            if (owner.isStopRequested()) break;

            // Each 10 ms tick moves pos half the remaining distance. A target of 100 gives 50, 75,
            // 87 and so on.
            pos = (int)(pos + (owner.image - pos) / 2.0F);
            int idx = pos / itemSize;
            // Ends when a tick leaves the cell index unchanged.
            if (idx == lastIndex) break;

            lastIndex = idx;
            // Position counts from the end: 10 items at idx 3 give 7. It never goes below 1, and
            // at 1 the offset is zeroed.
            if (owner.itemCount - idx <= 1) {
                owner.setPosition(1);
                owner.slideOffset = 0;
            } else {
                owner.setPosition(owner.itemCount - idx);
                // Offset within the cell. itemSize 40 and pos 130 give idx 3 and offset 10.
                owner.slideOffset = pos - idx * itemSize;
            }

            if (!owner.advance()) {
                owner.slideOffset = 0;
            } else {
                owner.commit();
            }

            // The arrow goes 50 pixels from the centre, on the side the cached centre lies. Anchor
            // 20 is TOP | LEFT.
            if (owner.horizontal) {
                if (owner.cachedCenter.x > owner.getCenter().x) {
                    g.drawImage(ImageListView.getRightArrow(), owner.getCenter().x + 50, owner.getCenter().y, 20);
                } else {
                    g.drawImage(ImageListView.getLeftArrow(), owner.getCenter().x - 50, owner.getCenter().y, 20);
                }
            } else if (owner.cachedCenter.y > owner.getCenter().y) {
                g.drawImage(ImageListView.getRightArrow(), owner.getCenter().x, owner.getCenter().y + 50, 20);
            } else {
                g.drawImage(ImageListView.getLeftArrow(), owner.getCenter().x, owner.getCenter().y - 50, 20);
            }
            GameViewer.flushCurrent();
            // In low-memory mode the whole screen is redrawn instead of painting here.
            if (Application.hasLowMemory) {
                GameViewer.redrawCurrent();
            } else {
                owner.paint(g);
                GameViewer.flushCurrent();
            }
        }

        clip.restoreClip();
        owner.sliding = false;
    }

    SlideAnimator(ImageListView owner) {
        this(owner, (byte)0);
    }
}
