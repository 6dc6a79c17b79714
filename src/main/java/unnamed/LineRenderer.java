package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a list item line by line between its start and end reader positions.
 */
public final class LineRenderer extends ItemRenderer {
   public final void renderLines(ListItem entry, int opacity, int gap, Vector highlights, boolean selected) {
      int j = gap - entry.ascent + 2;
      Graphics graphics = entry.graphics;
      entry.theme.setColor(entry.color);
      ColorTheme theme = entry.theme;
      ContentReader content = entry.reader;
      int position = entry.startPosition;
      content.position = position;
      position = entry.reader.position;

      while(entry.reader.position < entry.endPosition) {
         entry.reader.skipForward();
         // Each call draws one line from the previous break to the reader's new position and
         // returns extra height to add.
         int offset = theme.drawRuns(graphics, opacity, j, entry.reader, position, entry.reader.position, highlights);
         j += entry.lineSpacing + offset;
         position = entry.reader.position;
      }

      // leave the reader at the start of the last drawn line
      entry.reader.position = position;
   }
}
