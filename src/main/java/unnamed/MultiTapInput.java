/*
 * Multi-tap text entry for an InputField: pressing a digit key shows a popup of that key's
 * characters just above the field, repeated presses step through them, and a 700 ms pause commits
 * the shown one. pressKey and run share currentKey, cycleIndex, showing and worker; each press
 * starts a worker thread, and only the thread still stored in worker may commit. The key tables
 * come in four code and character pairs, chosen per instance from the platform property and the
 * layout index. Hiding the popup restores the screen beneath it and then calls the optional
 * listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.CompletionListener;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public class MultiTapInput extends Widget implements Runnable {
    /**
     * Newest timer thread; run compares itself against it before committing.
     */
    protected Thread worker;
    protected int popupY;
    protected int popupX;
    /**
     * Capped at 30 in the constructor.
     */
    protected int popupHeight;
    protected InputField target;
    protected boolean showing;
    protected int currentKey;
    protected int cycleIndex;
    /**
     * Area of the last drawn popup; null until the popup has been shown once, and used to restore
     * that area when hiding.
     */
    protected Rect popupBounds;
    protected Image panelImage;
    protected Image backImage;
    /**
     * One row per digit key; row n of activeChars has the same length as row n of activeKeyCodes,
     * and cycleIndex indexes both.
     */
    protected short[][] activeKeyCodes;
    protected char[][] activeChars;
    /**
     * Turned off when the platform property starts with sony.
     */
    public boolean animated;
    protected CompletionListener listener;
    /**
     * 0 picks the first table of each pair and the PersianFont14 or TextRenderer font; other
     * values pick the alternate tables, and 1 picks ArabicFont14 or ArabicFont.
     */
    private final int layoutIndex;
    /**
     * -1 means undecided, which makes the constructor test the platform property; 0 forces the
     * standard tables and any other value the Sony ones.
     */
    private static int platformState;
    public static int shadowColor;
    public static int fillColor;
    public static int unselectedFlag;
    public static int defaultFlag;
    public static int frameColor;
    private static short[][] keyCodes;
    private static char[][] keyChars;
    private static short[][] keyCodesAlt;
    private static char[][] keyCharsAlt;
    private static short[][] keyCodesSony;
    private static char[][] keyCharsSony;
    private static short[][] keyCodesSonyAlt;
    private static char[][] keyCharsSonyAlt;

    public MultiTapInput(InputField field, Image panel, int layout) {
        String platform;
        this.worker = null;
        this.popupHeight = 20;
        this.target = null;
        this.showing = false;
        this.currentKey = -1;
        this.cycleIndex = 0;
        this.animated = true;
        this.layoutIndex = layout;
        this.setGraphics(GameViewer.getViewerGraphics());
        // Scales with the display mode but stays at most 30: mode 2 gives 40, which is capped to
        // 30.
        this.popupHeight = 20 * RecordStoreUtil.mode;
        if (this.popupHeight > 30) {
            this.popupHeight = 30;
        }
        this.target = field;
        this.panelImage = panel;
        // Initial position only; drawPopup recomputes both coordinates from the field each time it
        // shows the popup.
        this.popupY = 3 * RecordStoreUtil.mode;
        this.popupX = GameViewer.getViewerWidth() - 3;
        if (platformState == -1) {
            platform = System.getProperty("microedition.platform");
            // Case-insensitive prefix test, so a property beginning with SONY or Sony also
            // matches.
            if (!platform.regionMatches(true, 0, "sony", 0, "sony".length())) {
                this.selectStandardTables();
            } else {
                this.animated = false;
                this.selectCompactTables();
            }
        } else {
            if (platformState == 0) {
                this.selectStandardTables();
            } else {
                this.selectCompactTables();
            }
        }
    }

    /**
     * Picks the Sony table pair, first or alternate by layoutIndex.
     */
    private void selectCompactTables() {
        if (this.layoutIndex == 0) {
            this.activeKeyCodes = keyCodesSony;
            this.activeChars = keyCharsSony;
        } else {
            this.activeKeyCodes = keyCodesSonyAlt;
            this.activeChars = keyCharsSonyAlt;
        }
    }

    /**
     * Picks the standard table pair, first or alternate by layoutIndex.
     */
    private void selectStandardTables() {
        if (this.layoutIndex == 0) {
            this.activeKeyCodes = keyCodes;
            this.activeChars = keyChars;
        } else {
            this.activeKeyCodes = keyCodesAlt;
            this.activeChars = keyCharsAlt;
        }
    }

    public void setBackImage(Image image) {
        this.backImage = image;
    }

    public synchronized void drawPopup(boolean visible) {
        // Each option cell is 16 pixels times the display mode.
        int unitWidth = 16 * RecordStoreUtil.mode;
        this.showing = visible;
        int i = 0;
        Graphics g = this.getGraphics();
        if (visible) {
            // Example at mode 1 for a five-option key: totalWidth is 5*16+6 = 86, so the popup
            // spans 86 pixels to the left of popupX.
            int totalWidth = this.activeKeyCodes[this.currentKey].length * unitWidth + 6;
            // The popup ends 5 pixels left of the field's text position and sits 2 pixels above
            // its top edge.
            this.popupX = this.target.textX - 5;
            this.popupY = this.target.topY - this.popupHeight - 2;
            this.popupBounds = new Rect(this.popupX - totalWidth, this.popupY, totalWidth, this.popupHeight);
            g.setColor(frameColor);
            this.popupBounds.fill(g);
            g.setColor(fillColor);
            // Highlight cell for cycleIndex, counted leftward: index 0 at mode 1 starts at
            // popupX-19 and is 18 wide.
            g.fillRect(this.popupX - (this.cycleIndex + 1) * unitWidth - 3, this.popupY + 1, unitWidth + 2, this.popupHeight - 1);
            BitmapFont font = null;
            // layoutIndex must be 0 or 1 here, since no font is chosen for other values.
            if (this.layoutIndex == 0) {
                if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
                    font = PersianFont14.getInstance();
                } else {
                    font = TextRenderer.getInstance();
                }
            } else if (this.layoutIndex == 1) {
                if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
                    font = ArabicFont14.getInstance();
                } else {
                    font = ArabicFont.getInstance();
                }
            }
            while (i < this.activeKeyCodes[this.currentKey].length) {
                // The selected option uses flag 0 and the others unselectedFlag.
                font.setColor(i == this.cycleIndex ? 0 : unselectedFlag);
                // Option i is centred vertically in the popup and within its cell, stepping one
                // unitWidth further left per index.
                font.drawChar(g, this.popupY + (this.popupHeight - font.height) / 2, this.popupX - i * unitWidth - 3 - (unitWidth - font.charWidth(this.activeKeyCodes[this.currentKey][i])) / 2, this.activeKeyCodes[this.currentKey][i], -1);
                ++i;
            }
            g.setColor(shadowColor);
            this.popupBounds.drawOutline(g);
            return;
        }
        if (this.popupBounds != null) {
            // Clamps a popup that reached past the left edge before the area is restored.
            if (this.popupBounds.x < 0) {
                this.popupBounds.x = 0;
            }
            // With low memory the whole screen is redrawn instead of patching the popup area, and
            // the listener is still notified.
            if (Application.hasLowMemory) {
                GameViewer.redrawCurrent();
                if (this.listener != null) {
                    this.listener.onComplete();
                }
                return;
            }
            // Restores the popup area from panelImage, then repaints the field's label clipped to
            // that area.
            g.drawRegion(this.panelImage, this.popupBounds.x, this.popupBounds.y, this.popupBounds.width + 1, this.popupBounds.height + 1, Sprite.TRANS_NONE, this.popupBounds.x, this.popupBounds.y, 20);
            ClipScope scope = new ClipScope(g);
            scope.clipTo(this.popupBounds.x, this.popupBounds.y, this.popupBounds.width + 1, this.popupBounds.height + 1);
            this.target.paintLabel(g);
            scope.restoreClip();
            // The 200 cap comes after the panel copy and label repaint, so it limits only the
            // back-image copy and the flush.
            if (this.popupBounds.width > 200) {
                this.popupBounds.width = 200;
            }
            try {
                // Errors while copying backImage are swallowed so the flush below still runs.
                if (this.backImage != null) {
                    g.drawRegion(this.backImage, this.popupBounds.x - 1, this.popupBounds.y - this.target.bounds.y, this.popupBounds.width + 1, this.popupBounds.height + 1, Sprite.TRANS_NONE, this.popupBounds.x, this.popupBounds.y, 20);
                }
            } catch (Exception exception) {
                // empty catch block
            }
            // Only the popup area is pushed to the display.
            Application.appViewer.flushGraphics(this.popupBounds.x, this.popupBounds.y, this.popupBounds.width + 1, this.popupBounds.height + 1);
        }
        // Runs on every hide, including when no popup was ever drawn.
        if (this.listener != null) {
            this.listener.onComplete();
        }
    }

    @Override
    public void run() {
        try {
            Thread currentWorker = Thread.currentThread();
            // The popup is flushed before the 700 ms wait so the options are visible while another
            // press can still change them.
            this.drawPopup(true);
            GameViewer.flushCurrent();
            Thread.sleep(700L);
            // A later press or dismiss has replaced worker, so this thread exits without
            // committing; pressKey waits for a commit that has passed this check.
            synchronized (this) {
                if (this.worker != currentWorker) {
                    return;
                }
                this.target.replaceChar(this.activeChars[this.currentKey][this.cycleIndex]);
                this.drawPopup(false);
                // Resetting currentKey makes the next press start fresh without committing this
                // character again.
                this.currentKey = -1;
            }
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    public synchronized void pressKey(int keyIndex) {
        // Same key while the popup is up: advance and show the new character in the field at once.
        if (keyIndex == this.currentKey && this.showing) {
            if (this.showing) {
                this.cycleIndex++;
                // Wraps after the last option; with five options index 4 goes back to 0.
                if (this.cycleIndex == this.activeKeyCodes[this.currentKey].length) {
                    this.cycleIndex = 0;
                }
                this.target.replaceChar(this.activeChars[this.currentKey][this.cycleIndex]);
                // Replacing worker supersedes the running timer, so only this new thread commits.
                this.worker = new Thread(this);
                this.worker.start();
            }
            return;
        }
        // A character still pending from another key is written and its popup hidden first.
        if (this.currentKey != -1) {
            this.target.replaceChar(this.activeChars[this.currentKey][this.cycleIndex]);
            this.drawPopup(false);
        }
        this.currentKey = keyIndex;
        this.cycleIndex = 0;
        // The worker starts while this method still holds the lock, so run's first drawPopup waits
        // until the new character is in the field.
        this.worker = new Thread(this);
        this.worker.start();
        // Appends a slot for this key's first character, then writes the same character over it.
        this.target.appendChar(this.activeChars[this.currentKey][this.cycleIndex]);
        this.target.replaceChar(this.activeChars[this.currentKey][this.cycleIndex]);
    }

    /**
     * Hides the popup before writing the pending character, and clears worker so a sleeping thread
     * skips its commit.
     */
    public final void dismiss() {
        try {
            // Nothing is pending, so there is nothing to hide or commit.
            if (this.currentKey == -1) {
                return;
            }
            this.drawPopup(false);
            this.target.replaceChar(this.activeChars[this.currentKey][this.cycleIndex]);
            this.currentKey = -1;
            this.cycleIndex = 0;
            this.worker = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void paint() {
    }

    /**
     * The listener is called each time the popup is hidden.
     */
    public final void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    static {
        // With -1 the constructor reads the platform property to choose the tables.
        platformState = -1;
        shadowColor = 11056073;
        fillColor = 16514301;
        unselectedFlag = 1;
        defaultFlag = 0;
        // Row n lists the codes drawn in the popup for key n; each entry lines up with the
        // character at the same index in row n of keyChars.
        keyCodes = new short[][]{{-2, 33}, {23, 22, 32, 30, 34}, {167, 163, 159, 155, 35},
                {169, 175, 173, 171, 63, 47, 36}, {125, 121, 117, 113, 37}, {135, 133, 131, 129, 127, 38},
                {151, 147, 143, 139, 39}, {69, 61, 65, 51, 40}, {93, 89, 85, 81, 77, 73, 41}, {109, 105, 101, 97, 42}};
        // Row n ends with the digit n, and row 0 starts with a space.
        keyChars = new char[][]{{' ', '0'}, {'.', '\u060c', ':', '-', '1'},
                {'\u0628', '\u067e', '\u062a', '\u062b', '2'},
                {'\u0627', '\u0622', '\u0623', '\u0625', '\u0624', '\u0626', '3'},
                {'\u0633', '\u0634', '\u0635', '\u0636', '4'}, {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698', '5'},
                {'\u062c', '\u0686', '\u062d', '\u062e', '6'}, {'\u0646', '\u0647', '\u0648', '\u064a', '7'},
                {'\u0641', '\u0642', '\u0643', '\u06af', '\u0644', '\u0645', '8'},
                {'\u0637', '\u0638', '\u0639', '\u063a', '9'}};
        // Alternate layout for the same ten keys; rows are paired by length with keyCharsAlt.
        keyCodesAlt = new short[][]{{-2, 33}, {23, 22, 32, 30, 34}, {167, 159, 155, 35},
                {169, 175, 173, 171, 55, 63, 47, 36}, {125, 121, 117, 113, 37}, {135, 133, 131, 129, 38},
                {151, 143, 139, 39}, {69, 61, 65, 51, 40}, {93, 89, 85, 77, 73, 41}, {109, 105, 101, 97, 42}};
        keyCharsAlt = new char[][]{{' ', '0'}, {'.', '\u060c', ':', '-', '1'}, {'\u0628', '\u062a', '\u062b', '2'},
                {'\u0627', '\u0622', '\u0623', '\u0625', '\u06cc', '\u0624', '\u0626', '3'},
                {'\u0633', '\u0634', '\u0635', '\u0636', '4'}, {'\u062f', '\u0630', '\u0631', '\u0632', '5'},
                {'\u062c', '\u062d', '\u062e', '6'}, {'\u0646', '\u0647', '\u0648', '\u064a', '7'},
                {'\u0641', '\u0642', '\u0643', '\u0644', '\u0645', '8'}, {'\u0637', '\u0638', '\u0639', '\u063a', '9'}};
        // Sony layout, which spreads the letters differently over keys 2 to 9; it pairs row for
        // row with keyCharsSony.
        keyCodesSony = new short[][]{{-2, 33}, {23, 22, 32, 30, 34}, {151, 147, 143, 139, 35},
                {169, 175, 167, 163, 159, 155, 36}, {109, 105, 101, 97, 37}, {125, 121, 117, 113, 38},
                {135, 133, 131, 129, 127, 39}, {65, 51, 40}, {73, 69, 61, 41}, {93, 89, 85, 81, 77, 42}};
        keyCharsSony = new char[][]{{' ', '0'}, {'.', '\u060c', ':', '-', '1'},
                {'\u062c', '\u0686', '\u062d', '\u062e', '2'},
                {'\u0627', '\u0622', '\u0628', '\u067e', '\u062a', '\u062b', '3'},
                {'\u0637', '\u0638', '\u0639', '\u063a', '4'}, {'\u0633', '\u0634', '\u0635', '\u0636', '5'},
                {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698', '6'}, {'\u0648', '\u064a', '7'},
                {'\u0645', '\u0646', '\u0647', '8'}, {'\u0641', '\u0642', '\u0643', '\u06af', '\u0644', '9'}};
        // Sony alternate layout, paired row for row with keyCharsSonyAlt.
        keyCodesSonyAlt = new short[][]{{-2, 33}, {23, 22, 32, 30, 34}, {151, 143, 139, 35},
                {169, 175, 167, 159, 155, 36}, {109, 105, 101, 97, 37}, {125, 121, 117, 113, 38},
                {135, 133, 131, 129, 39}, {65, 51, 55, 40}, {73, 69, 61, 41}, {93, 89, 85, 77, 42}};
        keyCharsSonyAlt = new char[][]{{' ', '0'}, {'.', '\u060c', ':', '-', '1'}, {'\u062c', '\u062d', '\u062e', '2'},
                {'\u0627', '\u0622', '\u0628', '\u062a', '\u062b', '3'}, {'\u0637', '\u0638', '\u0639', '\u063a', '4'},
                {'\u0633', '\u0634', '\u0635', '\u0636', '5'}, {'\u062f', '\u0630', '\u0631', '\u0632', '6'},
                {'\u0648', '\u064a', '\u06cc', '7'}, {'\u0645', '\u0646', '\u0647', '8'},
                {'\u0641', '\u0642', '\u0643', '\u0644', '9'}};
    }
}
