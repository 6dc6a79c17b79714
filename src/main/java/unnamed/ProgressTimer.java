package unnamed;

// Eases progress from 0 towards total (signed by the target) over the given duration, slowing down near the end.
public final class ProgressTimer {
    public int progress;
    public int total;
    private int duration;
    private long startTime;
    public boolean running;
    private int direction;

    /**
     * A target of zero or less counts downward, and total holds its magnitude.
     */
    public ProgressTimer(int durationMs, int target) {
        this.progress = 0;
        this.total = 0;
        this.duration = 0;
        this.running = false;

        this.direction = (target > 0) ? 1 : -1;
        this.total = Math.abs(target);
        this.progress = 0;
        this.duration = durationMs;
        this.startTime = System.currentTimeMillis();
        this.running = true;
    }

    // Advance progress — call repeatedly until running becomes false
    public final void update() {
        long now = System.currentTimeMillis();
        // Long arithmetic, so elapsed time is scaled to 0 to 90 over the duration and truncated
        // before it becomes a double. A duration of 0 throws ArithmeticException.
        double ratio = (now - startTime) * 90L / duration;

        if (ratio > 80.0) {
            // Past 80, advance five times slower
            ratio = 80.0 + (ratio - 80.0) / 5.0;
        }

        // Dividing by 82 makes progress reach total when ratio hits 82, which after the slowdown
        // is raw 90, exactly at the end of the duration.
        progress = (int) (ratio * total / 82.0);

        if (progress >= total) {
            progress = total;
            running = false;
        }

        // Only the sign is applied here; the completion check above works on the magnitude.
        progress = progress * direction;
    }

    // thread sleep wrapper
    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    // Block until either the timer completes or the cancel check reports true.
    public static void runUntil(int durationMs, CancelCheck cancel) {
        // Returns at once, which also avoids dividing by zero in update.
        if (durationMs == 0) {
            return;
        }
        ProgressTimer timer = new ProgressTimer(durationMs, 100);
        while (timer.running) {
            timer.update();
            // Checked after each update, so cancelling can leave progress at any point.
            if (cancel.isCancelled()) {
                return;
            }
            ProgressTimer.sleep(10);
        }
    }
}
