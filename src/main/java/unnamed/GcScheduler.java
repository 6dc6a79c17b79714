package unnamed;

public final class GcScheduler implements Runnable
{
    public boolean stopRequested = false;
    private static Thread runner = null;
    
    public final void run() {
        // Keep a local reference so we can detect if the thread was swapped out.
        runner = Thread.currentThread();
        Thread self = Thread.currentThread();

        while (true) {
            try {
                if (runner != self) {
                    break; // we've been replaced by a new thread — exit loop
                }
                System.gc();
                // stopRequested is only read after this sleep, so a stop can take up to 14
                // seconds.
                Thread.sleep(14000L); // 14s between GC hints

                if (stopRequested) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    public final void start() {
        stopRequested = false;
        new Thread(this).start();
    }
}
