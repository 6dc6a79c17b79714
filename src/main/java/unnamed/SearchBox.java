package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * Text entry with a blinking cursor thread. Typed text is drawn right to left from the right edge
 * of the input row.
 */
public class SearchBox extends Widget implements Runnable
{
    private static int rowHeight = 20;
    private static int activeColor = 14255427;
    private static int borderColor = 2011563;
    private StringBuffer buffer = new StringBuffer();
    private CharCycler cycler = new CharCycler(this);
    private short[] textChars;
    private char cursorChar;
    
    /**
     * Every change re-encodes the whole buffer and repaints at once.
     */
    public final void appendChar(final char c) {
        buffer.append(c);
        textChars = ((RecordStoreUtil.mode == 1) ? ImageFactory.getSmall() : ImageFactory.getAlt()).encodeBuffer(buffer);
        cursorChar = '_';
        paint();
        GameViewer.flushCurrent();
    }
    
    /**
     * Replaces the last character, so a repeat of the current cursor character does nothing. On an
     * empty buffer setCharAt throws; the exception is caught and only printed.
     */
    public final void replaceLastChar(final char c) {
        if (c != cursorChar) {
            cursorChar = c;
            try {
                buffer.setCharAt(buffer.length() - 1, c);
                textChars = ((RecordStoreUtil.mode == 1) ? ImageFactory.getSmall() : ImageFactory.getAlt()).encodeBuffer(buffer);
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
        textChars = ((RecordStoreUtil.mode == 1) ? ImageFactory.getSmall() : ImageFactory.getAlt()).encodeBuffer(buffer);
        paint();
        paint();
        GameViewer.flushCurrent();
    }
    
    @Override
    public final void setBounds(final int y, final int x, final int n) {
        // Height starts at zero because computeHeight() reads only text and the theme, not bounds.
        bounds = new Rect(x, y, n, 0);
        bounds.height = computeHeight();
    }
    
    @Override
    protected final int computeHeight() {
        BitmapFont colorTheme;
        if (RecordStoreUtil.mode == 1) {
            colorTheme = ImageFactory.getMain();
        }
        else {
            colorTheme = ImageFactory.getSmall();
        }
        // Row height 20 plus 6 for 3 pixels of margin above and below, plus one label line when
        // text is set. With a 16-pixel font that gives 42.
        return ((text == null) ? 0 : colorTheme.height) + SearchBox.rowHeight + 6;
    }
    
    // Draws or clears the blinking cursor to the left of the typed text.
    private void drawUnderline(final boolean b) {
        final Graphics g = getGraphics();
        // Right edge of the typed text: 3 pixels of margin and 4 of padding in from the box's
        // right edge.
        final int n = bounds.x + bounds.width - 3 - 4;
        final SearchBox searchBox = this;
        int textWidth;
        if (searchBox.textChars == null) {
            textWidth = 0;
        }
        else {
            int total = 0;
            BitmapFont colorTheme;
            if (RecordStoreUtil.mode == 1) {
                colorTheme = ImageFactory.getSmall();
            }
            else {
                colorTheme = ImageFactory.getAlt();
            }
            for (int i = 0; i < searchBox.textChars.length; ++i) {
                total += colorTheme.charWidth(searchBox.textChars[i]);
            }
            textWidth = total;
        }
        final int n2 = n - textWidth;
        // Bottom uses the same 3 + 4 offset. When b is true the cursor is drawn dark; when false
        // it is painted white to erase it.
        final int n3 = bounds.y + bounds.height - 3 - 4;
        int color;
        if (b) {
            color = 6184542;
        }
        else {
            color = 16777215;
        }
        g.setColor(color);
        g.drawRect(n2 - 7, n3, 7, 1);
        GameViewer.flushCurrent();
    }
    
    @Override
    public final void paint() {
        final Graphics g = getGraphics();
        final BitmapFont colorTheme = (RecordStoreUtil.mode == 1) ? ImageFactory.getMain() : ImageFactory.getSmall();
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
        g.fillRect(bounds.x + 3, bounds.y + bounds.height - 3 - SearchBox.rowHeight, bounds.width - 6, SearchBox.rowHeight);
        if (isShown()) {
            g.setColor(SearchBox.activeColor);
        }
        else {
            g.setColor(10066329);
        }
        g.drawRect(bounds.x + 3, bounds.y + bounds.height - 3 - SearchBox.rowHeight, bounds.width - 6, SearchBox.rowHeight);
        final SearchBox searchBox = this;
        if (searchBox.textChars != null) {
            int n = 0;
            final Graphics g2 = searchBox.getGraphics();
            final BitmapFont colorTheme2 = (RecordStoreUtil.mode == 1) ? ImageFactory.getSmall() : ImageFactory.getAlt();
            colorTheme2.setColor(0);
            for (int i = 0; i < searchBox.textChars.length; ++i) {
                // Each glyph goes left of the ones before it, so the first character ends up
                // rightmost. drawChar's return value is the advance added to n.
                n += colorTheme2.drawChar(g2, searchBox.bounds.y + searchBox.bounds.height - 3 - SearchBox.rowHeight + (SearchBox.rowHeight - colorTheme2.height) / 2, searchBox.bounds.x + searchBox.bounds.width - 3 - n - 4, searchBox.textChars[i], -1);
            }
        }
    }
    
    @Override
    public final void show() {
        super.show();
        // Starts a new blink thread on every show(). The thread ends on its own once hide() clears
        // the shown flag.
        new Thread(this).start();
    }
    
    /**
     * Toggles the cursor every 600 ms while shown. With null bounds it keeps polling without
     * sleeping until bounds is set or the widget is hidden.
     */
    public void run() {
        boolean b = true;
        while (isShown()) {
            if (bounds != null) {
                drawUnderline(b);
                b = !b;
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
            cycler.stopCycle();
            // Erases the cursor after the shown flag is cleared, which stops the blink loop.
            drawUnderline(false);
        }
    }
    
    @Override
    public final boolean handleKey(final int n, final boolean b) {
        if (super.handleKey(n, b)) {
            return true;
        }
        // Codes 48 to 57 are the characters '0' to '9', and 35 is '#'. Other keys except -8 return
        // false so they can be handled elsewhere.
        if (n == 35) {
            cycler.startCycle(0);
        }
        else if (n >= 48 && n < 58) {
            cycler.startCycle(n - 48);
        }
        else {
            if (n != -8) {
                return false;
            }
            cycler.stopCycle();
            // With b true, -8 empties the whole buffer; otherwise it deletes one character.
            if (b) {
                final SearchBox searchBox = this;
                searchBox.buffer = new StringBuffer();
                // Null rather than an empty encoding, so paint() skips drawing text entirely.
                searchBox.textChars = null;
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
