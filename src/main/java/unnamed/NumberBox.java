/*
 * Shows its label right-aligned at the top and a white input bar below that holds digits typed
 * through handleKey. While the widget is shown, a thread started by show blinks a cursor after the
 * last digit every 300 ms, drawing straight to the viewer graphics and flushing. The font is
 * picked from RecordStoreUtil.mode on each use, so the painting, the height and the cursor
 * position all follow the current mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * Label + chiffre editable.
 */
public class NumberBox extends Widget implements Runnable {
    /**
     * Height of the input bar in pixels. The layout height, the painted frame and the text
     * centring all use it.
     */
    private static int barHeight = 20;
    private StringBuffer inputBuffer = new StringBuffer();

    /**
     * The parent sets the position and width, and the height is then replaced with the font-based
     * value.
     */
    public final void setBounds(int y, int x, int width) {
        super.setBounds(y, x, width);
        bounds.height = computeHeight();
    }

    /**
     * Adds font height, the bar, and 3 pixels of margin above and below: a 14-pixel font gives 14
     * + 20 + 6 = 40.
     */
    protected final int computeHeight() {
        BitmapFont font = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? ImageFactory.getMain() : ImageFactory.getSmall();
        return font.height + barHeight + 6;
    }

    private void drawCursor(boolean visible) {
        Graphics g = getGraphics();

        // Adds 3 pixels of margin and 4 of padding, then the width of the typed digits, so the
        // cursor sits after the last one.
        int cursorX = bounds.x + 3 + 4;
        if (inputBuffer.length() != 0) {
            BitmapFont font = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? ImageFactory.getMain() : ImageFactory.getSmall();
            short[] encodedText = font.encodeBuffer(inputBuffer);
            int textW = font.measure(encodedText);
            cursorX += textW;
        }

        int cursorY = bounds.y + bounds.height - 3 - 4;
        // Drawing in white, the bar's fill colour, erases the cursor during the off phase of the
        // blink.
        g.setColor(visible ? 6184542 : 16777215);
        g.drawRect(cursorX, cursorY, 7, 1);

        GameViewer.flushCurrent();
    }

    public final void paint() {
        Graphics g = getGraphics();
        BitmapFont font = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? ImageFactory.getMain() : ImageFactory.getSmall();

        if (isShown()) {
            g.setColor(ItemContainer.selectionColor);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            font.setColor(1);
        }
        font.drawPartRightAligned(g, bounds.y + 3, bounds.x + bounds.width - 3, text);

        g.setColor(16777215);
        g.fillRect(bounds.x + 3, bounds.y + bounds.height - 3 - barHeight, bounds.width - 6, barHeight);

        if (isShown()) {
            g.setColor(ItemContainer.selectionColor);
        } else {
            g.setColor(10066329);
        }
        g.drawRect(bounds.x + 3, bounds.y + bounds.height - 3 - barHeight, bounds.width - 6, barHeight);

        if (inputBuffer.length() == 0) return;

        BitmapFont txt = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? ImageFactory.getMain() : ImageFactory.getSmall();
        txt.setColor(0);
        short[] encodedText = txt.encodeBuffer(inputBuffer);
        // Centres the digits in the bar: with a 14-pixel font the text starts (20 - 14) / 2 = 3
        // pixels below the top of the bar.
        int textY = bounds.y + bounds.height - 3 - barHeight + (barHeight - txt.height) / 2;
        txt.drawPart(g, textY, bounds.x + 3 + 4, encodedText);
    }

    public final void show() {
        super.show();
        new Thread(this).start();
    }

    /**
     * Stops once isShown turns false. Each call to show starts a fresh thread.
     */
    public void run() {
        boolean blink = true;
        while (isShown()) {
            if (bounds != null) {
                drawCursor(blink);
                blink = !blink;
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {}
            }
        }
    }

    public final void hide() {
        super.hide();
        // Erases the cursor so no blink phase is left on screen after hiding.
        drawCursor(false);
    }

    public final boolean handleKey(int key, boolean repeat) {
        if (super.handleKey(key, repeat)) return true;
        // Key codes 48 to 57 are the characters '0' to '9'. Appending key - 48 as an int adds its
        // decimal text, so 53 adds "5".
        if (key >= 48 && key < 58) {
            inputBuffer.append(key - 48);
            GameViewer.redrawCurrent();
            return true;
        }
        // Key -8 removes the last digit. On an empty buffer it returns false, which leaves the key
        // unhandled.
        if (key == -8) {
            if (inputBuffer.length() > 0) {
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                GameViewer.redrawCurrent();
                return true;
            }
            return false;
        }
        return false;
    }
}
