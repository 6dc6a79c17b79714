package unnamed;

/**
 * Polled by ProgressTimer.runUntil while it waits; true ends the wait early.
 */
public interface CancelCheck {
    /**
     * FlingAnimator answers with its owner's stopScroll flag.
     */
    boolean isCancelled();
}
