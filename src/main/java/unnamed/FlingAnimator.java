/*
 * Runs a fling after a drag is released, moving the owner list along a decelerating path and then
 * at a slow constant rate. On each step it reads the owner's drag position, drag start time, item
 * counts and stop flag, and updateDrag applies the movement. Scrolling and busy are cleared when
 * the loop ends, even after an exception.
 */
package unnamed;

/**
 * Scrolls the owner list starting from releaseY; isCancelled() reports the owner's stop flag.
 */
final class FlingAnimator implements CancelCheck, Runnable
{
    private final int releaseY;
    private int steps;
    private final SearchableListView owner;
    
    public FlingAnimator(final SearchableListView owner, final int releaseY) {
        this.owner = owner;
        steps = 0;
        this.releaseY = releaseY;
    }
    
    // Moves the list with a decelerating curve first, then with a slow linear phase once the steps get small.
    @Override
    public final void run() {
        double acceleration = 0.0009;
        final long currentTimeMillis = System.currentTimeMillis();
        final double start = releaseY;
        long elapsed = 0L;
        try {
            // The initial velocity is drag distance over drag duration, made negative so the
            // positive acceleration slows it; 100 px in 200 ms gives -0.5 px/ms.
            double speed = -Math.abs(start - owner.dragY) / (currentTimeMillis - owner.dragStartTime);
            double position = 0.0;
            double trend = 0.0;
            double base = 0.0;
            int offset = 0;
            while (!owner.stopScroll) {
                ProgressTimer.sleep(10);
                elapsed += SearchableListView.getAnimDelay(owner);
                final double previous = position;
                final double next = acceleration * elapsed * elapsed + speed * elapsed + base;
                if (acceleration == 0.0 && Math.abs(owner.shiftAmount) < 3) {
                    break;
                }
                final int count = owner.items.size();
                if (owner.topIndex == count - owner.visibleCount || (owner.topIndex == 0 && owner.shiftAmount == 0)) {
                    break;
                }
                position = next;
                final double delta = next - previous;
                // trend is never positive: it equals delta while the position falls and 0
                // otherwise, so the decelerating phase stops at the curve's lowest point.
                trend = ((trend > 0.0) ? ((delta > 0.0) ? delta : 0.0) : ((delta < 0.0) ? delta : 0.0));
                if (((position > 0.0 && previous < 0.0) || (position < 0.0 && previous > 0.0) || trend == 0.0) && steps > 0) {
                    break;
                }
                // The first step only primes position; movement starts from the second step, with
                // its sign set by flingDirection.
                if (steps > 0) {
                    offset = (int)(offset + -owner.flingDirection * delta);
                    owner.updateDrag((int)(start + offset), false);
                }
                ++steps;
                if (Math.abs(delta) < 2.0 && acceleration != 0.0) {
                    acceleration = 0.0;
                    speed = -1.0 / SearchableListView.getAnimDelay(owner);
                    elapsed = 0L;
                    base = next;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        owner.scrolling = false;
        owner.busy = false;
    }
    
    @Override
    public final boolean isCancelled() {
        return owner.stopScroll;
    }
}
