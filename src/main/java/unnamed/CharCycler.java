/*
 * Multi-tap character entry for the owning SearchBox: repeated presses of one key step through
 * that key's characters, and a pause commits the one shown. startCycle either writes any pending
 * character and appends the first character of a new key, or advances cycleIndex on the same key
 * while the popup is up. Each press starts a worker thread running run, which draws the popup,
 * sleeps one second and commits only if it is still the newest worker. stopCycle commits at once.
 * currentKey, cycleIndex, showing and worker are the state these paths share.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public final class CharCycler extends Widget implements Runnable {
    /**
     * Fill colour drawn behind the selected option in the popup.
     */
    private static int highlightColor = 14255427;
    /**
     * True while the popup is drawn; startCycle advances the same key only while this holds.
     */
    private boolean showing;
    /**
     * -1 means no key is pending; otherwise it is a row index into codes and chars.
     */
    private int currentKey = -1;
    /**
     * Position within the current key's row; it indexes both codes and chars, whose rows have
     * equal lengths.
     */
    private int cycleIndex;
    /**
     * Newest timer thread; older threads compare themselves against it and exit without
     * committing.
     */
    private Thread worker;
    private static Image cycleImage = null;
    private static short[][] codes;
    private static char[][] chars;
    private final SearchBox searchBox;

    /** The characters go to searchBox, which owns this widget. */
    CharCycler(SearchBox searchBox) {
        this.searchBox = searchBox;
    }

    static {
        // only the first key tables are kept; the alternates are built but not kept
        codes = new short[][]{{-2, 33}, {23, 22, 32, 34}, {167, 163, 159, 155, 35}, {169, 175, 36},
                {125, 121, 117, 113, 37}, {135, 133, 131, 129, 127, 38}, {151, 147, 143, 139, 39}, {69, 61, 65, 51, 40},
                {93, 89, 85, 81, 77, 73, 41}, {109, 105, 101, 97, 42}};
        // Row n holds the characters for key n and ends with the digit n itself; row 0 starts with
        // a space.
        chars = new char[][]{{' ', '0'}, {'.', '\u060c', ':', '1'}, {'\u0628', '\u067e', '\u062a', '\u062b', '2'},
                {'\u0627', '\u0622', '3'}, {'\u0633', '\u0634', '\u0635', '\u0636', '4'},
                {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698', '5'}, {'\u062c', '\u0686', '\u062d', '\u062e', '6'},
                {'\u0646', '\u0647', '\u0648', '\u064a', '7'},
                {'\u0641', '\u0642', '\u0643', '\u06af', '\u0644', '\u0645', '8'},
                {'\u0637', '\u0638', '\u0639', '\u063a', '9'}};
        short[][] codesAlt = {{-2, 33}, {23, 22, 32, 34}, {151, 147, 143, 139, 35},
                {169, 175, 167, 163, 159, 155, 36}, {109, 105, 101, 97, 37}, {125, 121, 117, 113, 38},
                {135, 133, 131, 129, 127, 39}, {65, 51, 40}, {73, 69, 61, 41}, {93, 89, 85, 81, 77, 42}};
        char[][] charsAlt = {{' ', '0'}, {'.', '\u060c', ':', '1'}, {'\u062c', '\u0686', '\u062d', '\u062e', '2'},
                {'\u0627', '\u0622', '\u0628', '\u067e', '\u062a', '\u062b', '3'},
                {'\u0637', '\u0638', '\u0639', '\u063a', '4'}, {'\u0633', '\u0634', '\u0635', '\u0636', '5'},
                {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698', '6'}, {'\u0648', '\u064a', '7'},
                {'\u0645', '\u0646', '\u0647', '8'}, {'\u0641', '\u0642', '\u0643', '\u06af', '\u0644', '9'}};
    }

    private synchronized void drawPopup(boolean on) {
        // One option cell is 16 pixels times RecordStoreUtil.mode, and totalWidth adds 6, so mode
        // 1 with a five-option row gives 5*16+6 = 86.
        int unitWidth = 16 * RecordStoreUtil.mode;
        this.showing = on;
        Graphics g = this.getGraphics();
        if (on) {
            int totalWidth = codes[this.currentKey].length * unitWidth + 6;
            ImageLoader.drawClipped(g, null, new Rect(0 - totalWidth, 0, totalWidth, 0));
            g.setColor(0);
            g.drawRect(0 - totalWidth, 0, totalWidth, 0);
            g.setColor(highlightColor);
            g.fillRect(0 - (this.cycleIndex + 1) * unitWidth - 3, 1, unitWidth + 2, -1);
            BitmapFont font = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? ImageFactory.getSmall() : ImageFactory.getAlt();
            for (int i = 0; i < codes[this.currentKey].length; i++) {
                // The selected option is drawn with colour 1 and the others with 0.
                font.setColor(i == this.cycleIndex ? 1 : 0);
                font.drawChar(g, 0 + (0 - font.height) / 2, 0 - i * unitWidth - 3 - (unitWidth - font.charWidth(codes[this.currentKey][i])) / 2, codes[this.currentKey][i], -1);
            }
            return;
        }
        // Hiding repaints the whole current screen rather than erasing only the popup.
        GameViewer.redrawCurrent();
    }

    @Override
    public final void run() {
        try {
            Thread currentWorker = Thread.currentThread();
            // The popup is flushed before the one-second wait so it is visible while the same key
            // can still be pressed again.
            drawPopup(true);
            GameViewer.flushCurrent();
            Thread.sleep(1000L);
            // A later press replaces worker, so a superseded thread leaves the commit to the newer
            // one.
            if (this.worker != currentWorker) {
                return;
            }
            // currentKey stays set after this commit while showing turns false, so the next press
            // takes the new-key path in startCycle and writes this same character once more before
            // appending.
            this.searchBox.replaceLastChar(chars[this.currentKey][this.cycleIndex]);
            drawPopup(false);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    public final void startCycle(int key) {
        try {
            // Example: pressing key 2 twice within a second appends chars[2][0], then moves
            // cycleIndex to 1; the timer later writes chars[2][1] over it.
            if (key != this.currentKey || !this.showing) {
                if (this.currentKey != -1) {
                    // Writes the previous key's final choice before switching keys.
                    this.searchBox.replaceLastChar(chars[this.currentKey][this.cycleIndex]);
                }
                this.currentKey = key;
                this.cycleIndex = 0;
                drawPopup(false);
                this.worker = new Thread(this);
                this.worker.start();
                // run reads currentKey and cycleIndex, which are already set by this point.
                this.searchBox.appendChar(chars[this.currentKey][this.cycleIndex]);
                return;
            }
            if (this.showing) {
                this.cycleIndex++;
                // Wraps to the first option after the last; in a five-option row index 4 goes back
                // to 0.
                if (this.cycleIndex == codes[this.currentKey].length) {
                    this.cycleIndex = 0;
                }
                // Only the new thread may commit; the old one finds a different worker after its
                // sleep and returns.
                this.worker = new Thread(this);
                this.worker.start();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void stopCycle() {
        // Nothing is pending, so there is nothing to commit.
        if (this.currentKey == -1) {
            return;
        }
        this.searchBox.replaceLastChar(chars[this.currentKey][this.cycleIndex]);
        this.currentKey = -1;
        this.cycleIndex = 0;
        drawPopup(false);
        // Clearing worker makes any sleeping thread skip its commit.
        this.worker = null;
    }

    @Override
    public final void paint() {
    }
}
