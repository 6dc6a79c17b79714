package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

/**
 * Slides an ImageListView toward owner.scrollDelta on its own thread, drawing inside the owner's clip.
 * animating is cleared when it ends.
 */
final class SlideAnimator implements Runnable {
    private final ImageListView owner;

    private SlideAnimator(ImageListView owner, byte marker) {
        this.owner = owner;
    }

    public final void run() {
        Graphics g = GameViewer.getViewerGraphics();
        ClipScope clip = new ClipScope(g);

        if (owner.dirty) {
            Rect r = owner.bounds;
            // In horizontal mode the clip uses the bounds with width and height swapped.
            clip.clipTo(new Rect(r.x, r.y, r.height, r.width));
        } else {
            clip.clipTo(owner.bounds);
        }

        int pos = 0;
        int lastIndex = Integer.MAX_VALUE;
        int itemSize = owner.getItemHeight() + owner.itemGap;

        while (true) {
            ProgressTimer.sleep(10);
            if (owner.paused) break;

            // Each 10 ms tick moves pos half the remaining distance, rounded away from pos so the
            // last pixel is reached. A target of 100 gives 50, 75, 88, 94, 97, 99, 100.
            pos += (owner.scrollDelta - pos) / 2 + (owner.scrollDelta - pos) % 2;
            int idx = pos / itemSize;
            // Ends on the tick after the target was drawn, when neither the cell nor pos changes.
            if (idx == lastIndex && pos == owner.scrollDelta) break;

            lastIndex = idx;
            // The window starts idx lines before the saved first line: line 10 at idx 3 gives 7.
            // It never goes below 1, and at 1 the offset is zeroed.
            if (owner.savedFirstLine - idx <= 1) {
                owner.skipItems(1);
                owner.viewOffset = 0;
            } else {
                owner.skipItems(owner.savedFirstLine - idx);
                // Offset within the cell. itemSize 40 and pos 130 give idx 3 and offset 10.
                owner.viewOffset = pos - idx * itemSize;
            }

            if (!owner.scrollDownOne()) {
                owner.viewOffset = 0;
            } else {
                owner.scrollUpOne();
            }

            // The arrow goes 50 pixels from the centre, on the side the cached centre lies. Anchor
            // 20 is TOP | LEFT.
            if (owner.dirty) {
                if (ImageListView.cachedCenter.x > ImageListView.getCenterPoint().x) {
                    g.drawImage(ImageListView.imageA, ImageListView.getCenterPoint().x + 50, ImageListView.getCenterPoint().y, 20);
                } else {
                    g.drawImage(ImageListView.imageB, ImageListView.getCenterPoint().x - 50, ImageListView.getCenterPoint().y, 20);
                }
            } else if (ImageListView.cachedCenter.y > ImageListView.getCenterPoint().y) {
                g.drawImage(ImageListView.imageA, ImageListView.getCenterPoint().x, ImageListView.getCenterPoint().y + 50, 20);
            } else {
                g.drawImage(ImageListView.imageB, ImageListView.getCenterPoint().x, ImageListView.getCenterPoint().y - 50, 20);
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
        owner.animating = false;
    }

    SlideAnimator(ImageListView owner) {
        this(owner, (byte)0);
    }
}
