package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

/**
 * List row showing the loading icon, or a plain line when memory is low.
 */
public final class LoadingIndicator extends ListViewItem
{
    public LoadingIndicator(final int n, final short[] array) {
        super(-1, array);
    }

    @Override
    public final void paint(final Graphics graphics, final int n, final int width, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7) {
        // With text, the icon is centred on the row's bottom edge, n3 + n7 - 1. Without text it is
        // centred at n3 + n7 / 2. Anchor 0x3 centres both ways.
        if (encodedText.length > 0) {
            super.paint(graphics, n, width, n2, n3, n4, n5, n6, n7);
            if (!Application.hasLowMemory) {
                graphics.drawImage(IconItem.icon, GameViewer.getViewerWidth() / 2, n3 + n7 - 1, 0x3);
            }
        }
        else if (Application.hasLowMemory) {
            // Low-memory fallback: a line with 20 pixels of margin on each side.
            graphics.setColor(11961411);
            graphics.drawLine(20, n3 + n7 / 2, width - 20, n3 + n7 / 2);
        }
        else {
            graphics.drawImage(IconItem.icon, GameViewer.getViewerWidth() / 2, n3 + n7 / 2, 0x3);
        }
    }
}
