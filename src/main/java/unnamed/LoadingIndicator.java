package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

/**
 * List row showing the loading icon, or a plain line when memory is low.
 */
public final class LoadingIndicator extends ListViewItem
{
    public LoadingIndicator(final int id, final short[] glyphs) {
        super(-1, glyphs);
    }

    @Override
    public final void paint(final Graphics graphics, final int foreColor, final int right, final int left, final int top, final int scrollOffset, final int clipTop, final int clipBottom, final int rowHeight) {
        // With text, the icon is centred on the row's bottom edge, top + rowHeight - 1. Without
        // text it is centred at top + rowHeight / 2. Anchor 0x3 centres both ways.
        if (encodedText.length > 0) {
            super.paint(graphics, foreColor, right, left, top, scrollOffset, clipTop, clipBottom, rowHeight);
            if (!Application.hasLowMemory) {
                graphics.drawImage(IconItem.icon, GameViewer.getViewerWidth() / 2, top + rowHeight - 1, 0x3);
            }
        }
        else if (Application.hasLowMemory) {
            // Low-memory fallback: a line with 20 pixels of margin on each side.
            graphics.setColor(11961411);
            graphics.drawLine(20, top + rowHeight / 2, right - 20, top + rowHeight / 2);
        }
        else {
            graphics.drawImage(IconItem.icon, GameViewer.getViewerWidth() / 2, top + rowHeight / 2, 0x3);
        }
    }
}
