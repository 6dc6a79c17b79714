package unnamed;

/**
 * Fixed record of one entry's on-screen box, its index, and the label and hint shown with it.
 */
public final class BookEntry
{
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final int index;
    public final String label;
    public final String hint;
    
    public BookEntry(final int left, final int top, final int width, final int height, final int index, final String label, final String hint) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.index = index;
        this.label = label;
        this.hint = hint;
    }
}
