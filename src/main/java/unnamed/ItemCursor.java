package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Breaks glyph text into lines of at most length pixels and hands them out one ListItem at a time,
 * forward (next) or backward (prev) from the reader position. Words are the runs that
 * ContentReader.skipForward steps over; a line ends before the first word that no longer fits, or
 * after a word ending in the -4 break. A word wider than length gets a line of its own. The
 * position moved to with seek must be a line boundary, and setLineIndex gives the index of the line
 * that ends (for next) or starts (for prev) there.
 */
public final class ItemCursor {
    public ContentReader reader;
    public BitmapFont theme;
    /**
     * Colour of the lines, handed to each ListItem as its color.
     */
    public int color;
    private int length;
    private final int gap;
    private final boolean justify;
    private final Graphics graphics;
    private int index = -1;
    // measured by lineEnd for the line it returned
    private int lineWidth;
    private int wordCount;
    private boolean lastInParagraph;

    /**
     * gap is the space added after every word. With justify, lines that do not end their paragraph
     * have their gaps widened so that the line fills length.
     */
    public ItemCursor(short[] data, int length, int color, int gap, BitmapFont theme, boolean justify, Graphics graphics) {
        this.reader = new ContentReader(data);
        this.length = length;
        this.color = color;
        this.gap = gap;
        this.theme = theme;
        this.justify = justify;
        this.graphics = graphics;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final void reset() {
        reader.position = 0;
        index = -1;
    }

    public final void seek(int position) {
        reader.position = position;
    }

    public final void setLineIndex(int index) {
        this.index = index;
    }

    /**
     * Returns null at the end of the text; otherwise the position moves to the end of the line.
     */
    public final ListItem next() {
        if (reader.atEnd())
            return null;
        int start = reader.position;
        int end = lineEnd(start);
        // Set here because lineEnd may leave the position past the end, on the word that did not
        // fit.
        reader.position = end;
        return createItem(start, end, ++index);
    }

    /**
     * Returns null at the start of the text; otherwise the position moves to the start of the
     * line. Lines are only known forward from the start of a paragraph, so the paragraph is broken
     * again up to the current position.
     */
    public final ListItem prev() {
        int position = reader.position;
        if (position == 0)
            return null;
        int start = paragraphStart(position);
        int end = lineEnd(start);
        // Ends on the line that reaches position, which relies on position being a line boundary.
        while (end < position) {
            start = end;
            end = lineEnd(start);
        }
        reader.position = start;
        return createItem(start, end, --index);
    }

    private ListItem createItem(int start, int end, int line) {
        int spacing = gap;
        // The renderers add the spacing after every word, so the last word ends at the line's
        // full extent when the leftover is shared among the gaps between words.
        if (justify && !lastInParagraph && wordCount > 1)
            spacing = (length - (lineWidth - wordCount * gap)) / (wordCount - 1);
        // Without justification this is lineWidth - gap, so the gap after the last word is not
        // counted.
        int extent = lineWidth - wordCount * gap + (wordCount - 1) * spacing;
        return new ListItem(graphics, line, reader, start, end, theme, extent, spacing, length, color);
    }

    /**
     * Finds the end of the line starting at start and records its width and word count; the
     * reader position is left wherever measuring stopped.
     */
    private int lineEnd(int start) {
        int end = start;
        lineWidth = 0;
        wordCount = 0;
        lastInParagraph = true;
        reader.position = start;
        while (!reader.atEnd()) {
            int wordStart = reader.position;
            reader.skipForward();
            int w = theme.measureRun(reader, wordStart, reader.position) + gap;
            // The first word is always taken, so a line is never empty and next always advances.
            if (wordCount > 0 && lineWidth + w > length) {
                lastInParagraph = false;
                break;
            }
            lineWidth += w;
            wordCount++;
            end = reader.position;
            if (reader.readAt(end - 1) == -4)
                break;
        }
        return end;
    }

    /**
     * Start of the paragraph holding the line that ends at position: just past the last -4 before
     * it that ends a word, or 0.
     */
    private int paragraphStart(int position) {
        // Starts at position - 2 because a -4 at position - 1 ends the line's own paragraph, not
        // an earlier one.
        for (int k = position - 2; k > 0; k--) {
            if (reader.readAt(k) == -4 && endsWord(k))
                return k + 1;
        }
        return 0;
    }

    /**
     * A -4 ends the word before it unless only breaks lead up to it: skipForward takes breaks at
     * the start of a word as part of that word, and stops a word at the first -3 or -4 after it.
     */
    private boolean endsWord(int k) {
        int j = k - 1;
        while (j >= 0 && reader.readAt(j) == -2)
            j--;
        return j >= 0 && reader.readAt(j) != -3 && reader.readAt(j) != -4;
    }

    /**
     * Groups the digits of an integer part by threes from the right, so "1234567" gives
     * "1,234,567"; left-to-right text takes ',' and right-to-left text the Arabic comma.
     */
    public static String formatValue(String digits, boolean ltr) {
        StringBuffer sb = new StringBuffer(digits);
        int first = (digits.startsWith("-")) ? 1 : 0;
        // Stops before index first, so "-1234" gives "-1,234" and "123" gets no separator.
        for (int i = sb.length() - 3; i > first; i -= 3)
            sb.insert(i, ltr ? ',' : '\u060C');
        return sb.toString();
    }
}
