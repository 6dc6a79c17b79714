/*
 * Contract for items that paint themselves in a row and receive soft-key commands.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Paintable
{
    public abstract void paint(Graphics g, int x, int y, int width, boolean focused);

    public abstract void handleInput(SoftKeyCommand command);
}
