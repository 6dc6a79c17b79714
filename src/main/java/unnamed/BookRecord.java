package unnamed;

public final class BookRecord {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int index;
    public String title;
    public String subtitle;
    public String caption;

    public BookRecord(DataStore dataStore, int left, int top, int right, int bottom, int index, String title, String subtitle, String caption) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    /**
     * Compares only the four edges and index. Title, subtitle and caption are ignored, so records
     * that differ only in text count as equal.
     */
    public final boolean sameBounds(BookRecord other) {
        if (this.left == other.left && this.top == other.top && this.right == other.right && this.bottom == other.bottom && this.index == other.index) {
            return true;
        }
        return false;
    }
}
