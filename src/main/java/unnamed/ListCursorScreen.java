/*
 * A TreeView whose scroll steps move the selection instantly. Delta 1 moves up; delta 2 moves
 * down, wrapping from the last visible item to the first and resetting the scroll offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ListCursorScreen extends TreeView
{
    public ListCursorScreen(Graphics gfx, Rect bounds) {
        super(gfx, bounds, null, null);
    }

    protected final void runAnimation() {
    }

    protected final void scrollAnimated(boolean up, int delta) {
        switch (delta) {
        case 1:
            selectedIndex--;
            break;
        case 2:
            if (selectedIndex < visibleItems.size() - 1) {
                selectedIndex += 1;
            }
            else {
                scrollOffset = 0;
                selectedIndex = 0;
            }
            break;
        }
    }
}
