package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a list item line by line between its start and end reader positions.
 */
public final class LineRenderer extends ItemRenderer {
   public final void render(ListItem entry, int x, int y, Vector highlights, boolean rotated) {
      int j = y - entry.x + 2;
      Graphics graphics = entry.graphics;
      entry.font.setColor(entry.flags);
      BitmapFont theme = entry.font;
      int position = entry.y;
      entry.style.position = position;
      position = entry.style.position;

      while(entry.style.position < entry.width) {
         entry.style.skipForward();
         // Each call draws one line from the previous break to the reader's new position and
         // returns extra height to add.
         int offset = theme.drawRuns(graphics, x, j, entry.style, position, entry.style.position, highlights);
         j += entry.height + offset;
         position = entry.style.position;
      }

      // leave the reader at the start of the last drawn line
      entry.style.position = position;
   }
}
