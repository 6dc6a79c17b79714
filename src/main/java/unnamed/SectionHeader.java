/*
 * Zero-height widget with no text that paints nothing and is visible from construction.
 */
package unnamed;

public class SectionHeader extends Widget
{
    public SectionHeader() {
        super((short[])null);
        visible = true;
    }
    
    @Override
    protected final int computeHeight() {
        return 0;
    }
    
    public final void paint() {
    }
}
