/*
 * Eases an integer from zero up to a target, one step per call, and clears moving once it lands
 * exactly on the target.
 */
package unnamed;

public class AnimationStepper {
    
    public int value = 0;
    private int target = 0;
    public boolean moving = false;
    
    public AnimationStepper(int val) {
        this.value = 0;
        this.target = val;
        this.moving = true;
    }
    
    // moves half the remaining distance (plus one) toward the target
    public final void step() {
        // Example: target 10 gives 6, then 9, then 10.
        this.value = this.value + ((target - this.value) / 2) + 1;
        if (this.value >= target) {
            this.value  = this.target;
            this.moving = false;
        }
    }
    
    public AnimationStepper() {}
}
