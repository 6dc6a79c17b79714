/*
 * Animates a fling on its own thread, moving the owning ListScroller about every 10 ms. The
 * displacement follows the curve 0.0005 t² + v·t, where v is a negative speed taken from the fling
 * distance and duration. The animation ends when the curve changes sign, when its step stops
 * moving the same way, or when the owner reports cancellation. The first tick only primes the
 * curve and never moves the list.
 */
package unnamed;

final class ScrollAnimator implements CancelCheck, Runnable {
   private final int target;
   private int steps;
   private final ListScroller owner;

   public ScrollAnimator(ListScroller scroller, int target) {
      this.owner = scroller;
      this.target = target;
   }

   public final void run() {
      long now = System.currentTimeMillis();
      double origin = (double)this.target;
      long t = 0L;

      try {
         double trend = 0.0D;
         // The speed is the fling distance over the elapsed milliseconds, negated. For example,
         // 300 px in 150 ms gives -2 px/ms.
         double initialSpeed = -Math.abs(origin - this.owner.flingStart) / (double)(now - this.owner.flingStartTime);
         double previous = 0.0D;
         double current = 0.0D;
         double offset = 0.0D;

         // follows a decelerating curve and stops once it reverses or settles
         while(!this.owner.isCancelled()) {
            ProgressTimer.sleep(10);
            t += ListScroller.getFlingTimeStep(this.owner);
            previous = current;
            // With v = -2 the curve falls until t = 2000. There the step turns non-negative, trend
            // becomes 0 and the loop ends.
            current = 5.0E-4D * (double)t * (double)t + initialSpeed * (double)t;
            double step = current - previous;
            // trend keeps the step only while it has the same sign as before. Starting from 0,
            // only a negative step is kept, so any rise stops the animation.
            trend = trend > 0.0D?(step > 0.0D?step:0.0D):(step < 0.0D?step:0.0D);
            // The steps > 0 guard keeps the first tick from stopping or moving anything.
            if((current > 0.0D && previous < 0.0D || current < 0.0D && previous > 0.0D || trend == 0.0D) && this.steps > 0) {
               return;
            }

            if(this.steps > 0) {
               // direction sets which way the list moves. offset accumulates from origin so each
               // moveTo is absolute.
               offset += -this.owner.direction * step;
               this.owner.moveTo(0, (int)(origin + offset), false);
            }

            ++this.steps;
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Uses the owner's flag, so cancelling the scroller also ends this animation.
    */
   public final boolean isCancelled() {
      return this.owner.isCancelled();
   }
}
