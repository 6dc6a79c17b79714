/*
 * Draws one ListItem's text, handing the item to a LineRenderer when its font is a
 * CharSetRenderer, and otherwise walking the item's ContentReader run by run from item.start to
 * item.end. In that run-by-run path each run is drawn with the item's BitmapFont and y is moved
 * back past it. Runs that begin with -5 are gathered into a group and drawn last to first. The
 * spacing gap between two runs is filled when both sides fall in a range. The reader position is
 * saved first and restored at the end, and a cursor line is drawn when the item is the selected
 * one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a ListItem's text through LineRenderer when its font is a CharSetRenderer, otherwise run by run with
 * the item's own font.
 */
public final class ItemTextRenderer extends ItemRenderer {

    /**
     * Built on the first CharSetRenderer item and reused for every later one.
     */
    private LineRenderer lineRenderer;
    private static ItemTextRenderer instance = null;
    private static boolean debugFlag = false;
    private static int defaultColor = 0xC92323;
    private static int cursorColor = 0xC92323;
    /**
     * -1 turns the cursor off; any other value draws the cursor only for the item whose itemId
     * equals it.
     */
    private static int selectedIndex = -1;
    private static Class cachedClass;

    public static ItemTextRenderer getInstance() {
        if (instance == null) {
            instance = new ItemTextRenderer();
        }
        return instance;
    }

    public final void render(ListItem item, int x, int y, Vector ranges, boolean rotated) {
        // The class is looked up once and kept.
        if (cachedClass == null) {
            cachedClass = CharSetRenderer.class;
        }
        if (cachedClass.isAssignableFrom(item.font.getClass())) {
            if (lineRenderer == null) {
                lineRenderer = new LineRenderer();
            }
            // LineRenderer always receives false here, whatever rotated is.
            lineRenderer.render(item, x, y, ranges, false);
        } else {
            // startY keeps the starting y, because y is decremented per run and the cursor line is
            // measured from where drawing began.
            int startY = y;
            Graphics gfx = item.graphics;
            item.font.setColor(item.color);
            ContentReader cr = item.reader;
            // The loop moves the reader, so its position is saved here and put back after the
            // loop, leaving the caller's reader where it was.
            int savedPos = cr.position;
            BitmapFont font = item.font;
            int runStart = item.start;
            cr.position = runStart;

            // Reused for every findRange lookup; only slot 0 is read.
            int[] rangeBuf = new int[2];
            while (item.reader.position < item.end) {
                if (item.reader.readAt(item.reader.position) == -5) {
                    // Collect consecutive -5 markers, then draw them in reverse order
                    Vector markers = new Vector();
                    // idx starts at runStart, which equals the reader's position at the top of
                    // every loop pass.
                    int idx = runStart;
                    markers.addElement(new Integer(idx));
                    // Each skipForward passes one marker segment, and runStart ends on the start
                    // of the last consecutive marker; e.g. markers at 4 and 7 followed by a
                    // non-marker at 9 leave runStart at 7 and the list holding 4 and 7.
                    while (idx < item.end && item.reader.readAt(idx) == -5) {
                        item.reader.skipForward();
                        idx = item.reader.position;
                        if (idx < item.end && item.reader.readAt(idx) == -5) {
                            markers.addElement(new Integer(idx));
                            runStart = idx;
                        }
                    }
                    // Popping from the end draws the segments in reverse of their text order; with
                    // markers 4 and 7 the segment at 7 is drawn first.
                    while (markers.size() > 0) {
                        item.reader.position = ((Integer) markers.lastElement()).intValue();
                        markers.removeElementAt(markers.size() - 1);
                        int segStart = item.reader.position;
                        item.reader.skipForward();
                        font.drawRuns(gfx, x, y, item.reader, segStart, item.reader.position, null);
                        // Each drawn segment subtracts its measured size plus item.spacing from y;
                        // a size of 30 with a spacing of 2 moves y back by 32.
                        y -= font.measureRun(item.reader, segStart, item.reader.position) + item.spacing;
                    }
                    // Resuming at the last marker and stepping once puts the reader after the
                    // whole marker group; the atEnd check keeps it from stepping past the end.
                    item.reader.position = runStart;
                    if (!item.reader.atEnd()) {
                        item.reader.skipForward();
                    }
                    runStart = item.reader.position;
                } else {
                    item.reader.skipForward();
                    if (rotated) {
                        font.drawRunsRotated(gfx, x, y, item.reader, runStart, item.reader.position);
                    } else {
                        font.drawRuns(gfx, x, y, item.reader, runStart, item.reader.position, ranges);
                    }
                    y -= font.measureRun(item.reader, runStart, item.reader.position) + item.spacing;
                    // The gap is filled only when a position after this run exists and neither
                    // lookup, for the run's end or the position after it, gives -1 in slot 0, so
                    // text highlighted across two runs shows no break.
                    if (item.reader.position + 1 <= item.end) {
                        BitmapFont.findRange(rangeBuf, ranges, item.reader.position);
                        int backColor = rangeBuf[0];
                        BitmapFont.findRange(rangeBuf, ranges, item.reader.position + 1);
                        if (backColor != -1 && rangeBuf[0] != -1) {
                            gfx.setColor(backColor);
                            // The coordinates are swapped here: y is passed as the horizontal
                            // position and x as the vertical one.
                            gfx.fillRect(y, x, item.spacing, font.height);
                        }
                    }
                    runStart = item.reader.position;
                }
            }
            item.reader.position = savedPos;
            if (selectedIndex != -1 && selectedIndex == item.itemId) {
                gfx.setColor(cursorColor);
                // Rotated draws a vertical line at x spanning item.extent back from startY;
                // otherwise a horizontal line at x + font.height from startY - extent to startY.
                if (rotated) {
                    gfx.drawLine(x, startY, x, startY - item.extent);
                } else {
                    gfx.drawLine(startY - item.extent, x + font.height, startY, x + font.height);
                }
            }
        }
    }
}
