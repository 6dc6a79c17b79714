/*
 * Draws a list entry's text from entry.start to entry.end, one segment per row. Each pass lets the
 * entry's ContentReader skipForward to the next break and draws that span with drawRuns, passing
 * highlights through. The next row starts lower by the returned height plus entry.spacing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LineRenderer extends ItemRenderer {
   public final void render(ListItem entry, int x, int y, Vector highlights, boolean rotated) {
      // The first row starts entry.extent - 2 above y.
      int j = y - entry.extent + 2;
      Graphics graphics = entry.graphics;
      entry.font.setColor(entry.color);
      BitmapFont theme = entry.font;
      int position = entry.start;
      // The reader's cursor is moved to the entry start. This is shared state, so the entry's
      // previous position is overwritten.
      entry.reader.position = position;
      position = entry.reader.position;

      while(entry.reader.position < entry.end) {
         entry.reader.skipForward();
         int offset = theme.drawRuns(graphics, x, j, entry.reader, position, entry.reader.position, highlights);
         j += entry.spacing + offset;
         position = entry.reader.position;
      }

      // leave the reader at the start of the last drawn line
      entry.reader.position = position;
   }
}
