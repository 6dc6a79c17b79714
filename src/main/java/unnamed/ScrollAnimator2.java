package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

final class ScrollAnimator2 implements Runnable {
    private final ListScroller owner;

    private ScrollAnimator2(ListScroller owner, byte marker) {
        this.owner = owner;
    }

    /**
     * Runs on its own thread and draws only inside the owner's bounds. On exit the clip is
     * restored and scrolling is cleared.
     */
    public final void run() {
        int viewH = owner.totalHeight();
        Graphics g = GameViewer.getViewerGraphics();
        ClipScope clip = new ClipScope(g);
        clip.clipTo(owner.bounds);

        int lastIndex = Integer.MAX_VALUE;
        while (true) {
            ProgressTimer.sleep(10);
            if (owner.isStopRequested()) break;

            owner.velocity = (owner.startPoint - owner.velocity - owner.offset) / 2.0F;
            if (owner.offset < 0) {
                owner.offset = 0;
                continue;
            }

            int idx = owner.currentOffset();
            // Stops once the index stops changing between 10 ms ticks, unless a drag is in
            // progress.
            if (!owner.dragging && idx == lastIndex) break;
            lastIndex = idx;

            int visibleEnd = idx + owner.viewportSize();
            // Overscroll is capped at 50 pixels past the content. With viewH 400 and visibleEnd
            // 460, offset becomes -10 and then 0.
            if (visibleEnd > viewH + 50) {
                owner.offset = viewH + 50 - visibleEnd;
                if (owner.offset < 0) owner.offset = 0;
                continue;
            }

            if (Application.hasLowMemory) {
                GameViewer.updateCurrent();
            } else {
                owner.paint(g);
            }
            owner.waitForPaint();
            GameViewer.flushCurrent();
        }
        clip.restoreClip();
        owner.scrolling = false;
    }

    ScrollAnimator2(ListScroller owner) {
        this(owner, (byte)0);
    }
}
