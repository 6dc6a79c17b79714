package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a list item line by line between its start and end reader positions.
 */
public final class LineRenderer extends ItemRenderer {
   public final void render(ListItem entry, int opacity, int gap, Vector highlights, boolean selected) {
      int j = gap - entry.x + 2;
      Graphics graphics = entry.graphics;
      entry.font.setColor(entry.flags);
      ColorTheme theme = entry.font;
      ContentReader content = entry.style;
      int position = entry.y;
      content.position = position;
      position = entry.style.position;

      while(entry.style.position < entry.width) {
         entry.style.skipForward();
         // Each call draws one line from the previous break to the reader's new position and
         // returns extra height to add.
         int offset = theme.drawRuns(graphics, opacity, j, entry.style, position, entry.style.position, highlights);
         j += entry.height + offset;
         position = entry.style.position;
      }

      // leave the reader at the start of the last drawn line
      entry.style.position = position;
   }
}
