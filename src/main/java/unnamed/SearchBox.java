/*
 * Single-line search field with an optional label above a white input strip of fixed height. Digit
 * and '#' keys start a cycle on a CharCycler, and key -8 deletes. appendChar and replaceLastChar
 * edit the buffer, and each re-encodes it into glyphs for the current font and repaints. The
 * glyphs are laid out from the right edge leftwards. While the box is shown, a separate thread
 * blinks an underline cursor just left of the text every 600 ms until hide clears the shown flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public class SearchBox extends Widget implements Runnable
{
    /**
     * Height of the white input strip in pixels, shared by all instances.
     */
    private static int rowHeight = 20;
    private static int activeColor = 14255427;
    private static int borderColor = 2011563;
    /**
     * getBuffer returns this object itself; clearing with a repeated -8 swaps in a new one.
     */
    private StringBuffer buffer = new StringBuffer();
    private CharCycler cycler = new CharCycler(this);
    private short[] textChars;
    /**
     * Last character written by replaceLastChar. appendChar resets it to '_' so the next
     * replacement applies even if it repeats the previous character.
     */
    private char lastChar;
    
    public final void appendChar(final char c) {
        buffer.append(c);
        textChars = ((RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) ? ImageFactory.getSmall() : ImageFactory.getAlt()).encodeBuffer(buffer);
        lastChar = '_';
        paint();
        GameViewer.flushCurrent();
    }
    
    /**
     * Replaces the last character, so a repeat of lastChar does nothing. On an empty buffer
     * setCharAt throws; the exception is caught and only printed.
     */
    public final void replaceLastChar(final char c) {
        if (c != lastChar) {
            lastChar = c;
            try {
                buffer.setCharAt(buffer.length() - 1, c);
                textChars = ((RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) ? ImageFactory.getSmall() : ImageFactory.getAlt()).encodeBuffer(buffer);
                paint();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            paint();
            GameViewer.flushCurrent();
        }
    }
    
    private void deleteLastChar() {
        if (buffer.length() == 0) {
            return;
        }
        buffer.deleteCharAt(buffer.length() - 1);
        textChars = ((RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) ? ImageFactory.getSmall() : ImageFactory.getAlt()).encodeBuffer(buffer);
        paint();
        paint();
        GameViewer.flushCurrent();
    }
    
    @Override
    public final void setBounds(final int y, final int x, final int width) {
        // The height starts at 0 and is then filled in from computeHeight, which here depends only
        // on the label and the mode, not on bounds.
        bounds = new Rect(x, y, width, 0);
        bounds.height = computeHeight();
    }
    
    @Override
    protected final int computeHeight() {
        BitmapFont colorTheme;
        if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
            colorTheme = ImageFactory.getMain();
        }
        else {
            colorTheme = ImageFactory.getSmall();
        }
        // With no label the box is 20 + 6 = 26 pixels: the strip plus 3 pixels of padding above
        // and below.
        return ((text == null) ? 0 : colorTheme.height) + SearchBox.rowHeight + 6;
    }
    
    // Draws or clears the blinking cursor to the left of the typed text.
    private void drawUnderline(final boolean visible) {
        final Graphics g = getGraphics();
        // The text's right edge sits 3 pixels inside the border plus 4 more, the same offset paint
        // uses for the first glyph.
        final int textRight = bounds.x + bounds.width - 3 - 4;
        int textWidth;
        if (this.textChars == null) {
            textWidth = 0;
        }
        else {
            int total = 0;
            BitmapFont colorTheme;
            if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
                colorTheme = ImageFactory.getSmall();
            }
            else {
                colorTheme = ImageFactory.getAlt();
            }
            // The width is summed glyph by glyph in the same font paint uses for the input text,
            // so the cursor lands at the text's left end.
            for (int i = 0; i < this.textChars.length; ++i) {
                total += colorTheme.charWidth(this.textChars[i]);
            }
            textWidth = total;
        }
        final int cursorX = textRight - textWidth;
        // Bottom uses the same 3 + 4 offset. When visible is true the cursor is drawn dark; when
        // false it is painted white to erase it.
        final int cursorY = bounds.y + bounds.height - 3 - 4;
        int color;
        if (visible) {
            color = 6184542;
        }
        else {
            color = 16777215;
        }
        g.setColor(color);
        // drawRect with width 7 and height 1 marks an 8 by 2 pixel bar that ends at the text's
        // left end.
        g.drawRect(cursorX - 7, cursorY, 7, 1);
        GameViewer.flushCurrent();
    }
    
    @Override
    public final void paint() {
        final Graphics g = getGraphics();
        final BitmapFont colorTheme = (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) ? ImageFactory.getMain() : ImageFactory.getSmall();
        // A shown box gets the selection background and text colour; a hidden one draws its label
        // in black over whatever is already there.
        if (isShown()) {
            g.setColor(ItemContainer.selectionColor);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            colorTheme.setColor(ItemContainer.selectedTextColor);
        }
        else {
            colorTheme.setColor(0);
        }
        if (text != null) {
            colorTheme.drawPartRightAligned(g, bounds.y + 3, bounds.x + bounds.width - 3, text);
        }
        g.setColor(16777215);
        // The strip is cleared to white before the glyphs are redrawn, so shorter text leaves no
        // leftover glyphs.
        g.fillRect(bounds.x + 3, bounds.y + bounds.height - 3 - SearchBox.rowHeight, bounds.width - 6, SearchBox.rowHeight);
        if (isShown()) {
            g.setColor(SearchBox.activeColor);
        }
        else {
            g.setColor(10066329);
        }
        g.drawRect(bounds.x + 3, bounds.y + bounds.height - 3 - SearchBox.rowHeight, bounds.width - 6, SearchBox.rowHeight);
        if (this.textChars != null) {
            int advance = 0;
            final Graphics g2 = this.getGraphics();
            final BitmapFont textFont = (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) ? ImageFactory.getSmall() : ImageFactory.getAlt();
            textFont.setColor(0);
            for (int i = 0; i < this.textChars.length; ++i) {
                // Each glyph goes left of the ones before it, so the first character ends up
                // rightmost. drawChar's return value is added to advance.
                advance += textFont.drawChar(g2, this.bounds.y + this.bounds.height - 3 - SearchBox.rowHeight + (SearchBox.rowHeight - textFont.height) / 2, this.bounds.x + this.bounds.width - 3 - advance - 4, this.textChars[i], -1);
            }
        }
    }
    
    @Override
    public final void show() {
        super.show();
        // Each show starts a new blink thread, which ends on its own once isShown turns false.
        new Thread(this).start();
    }
    
    public void run() {
        boolean blink = true;
        while (isShown()) {
            if (bounds != null) {
                drawUnderline(blink);
                blink = !blink;
                try {
                    Thread.sleep(600L);
                }
                catch (InterruptedException ex) {}
            }
        }
    }
    
    @Override
    public final void hide() {
        if (isShown()) {
            super.hide();
            // Stops any character cycle and paints the cursor white to erase it.
            cycler.stopCycle();
            drawUnderline(false);
        }
    }
    
    @Override
    public final boolean handleKey(final int keyCode, final boolean repeated) {
        if (super.handleKey(keyCode, repeated)) {
            return true;
        }
        // '#' (35) starts cycle 0 and digits 48 to 57 start the cycle for that digit; any other
        // key except -8 is left unhandled.
        if (keyCode == 35) {
            cycler.startCycle(0);
        }
        else if (keyCode >= 48 && keyCode < 58) {
            cycler.startCycle(keyCode - 48);
        }
        else {
            if (keyCode != -8) {
                return false;
            }
            cycler.stopCycle();
            // With repeated true, -8 empties the whole buffer; otherwise it deletes one character.
            if (repeated) {
                this.buffer = new StringBuffer();
                this.textChars = null;
                GameViewer.redrawCurrent();
            }
            else {
                deleteLastChar();
            }
        }
        return true;
    }
    
    public final StringBuffer getBuffer() {
        return buffer;
    }
}
