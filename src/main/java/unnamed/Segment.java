/*
 * Holds a range from firstIndex to lastIndex together with a background and a font colour;
 * toString lists every field.
 */
package unnamed;

/**
 * Section de texte avec couleurs de police et fond.
 */
public final class Segment {
    public int firstIndex;
    public int lastIndex;
    public int backColor;
    public int fontColor;
    private int contentId;

    /**
     * Only the bounds and bg are stored here; fontColor and contentId start as -1.
     */
    public Segment(int first, int last, int unused, int bg) {
        this(-1, first, last, -1, bg);
    }

    private Segment(int id, int first, int last, int fg, int bg) {
        contentId = -1;
        firstIndex = first;
        lastIndex = last;
        fontColor = fg;
        backColor = bg;
    }

    public final String toString() {
        return "contentId: " + contentId + ", firstIndex: " + firstIndex + ", lastIndex: " + lastIndex + ", fontColor: " + fontColor + ", backColor: " + backColor;
    }
}
