package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.CompletionListener;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * Multi-tap text entry. Each press starts a worker that shows the popup and waits 700 ms. If it is
 * still the current worker, it then commits the selected character and clears currentKey.
 */
public class MultiTapInput extends Widget implements Runnable {
    protected Thread worker;
    protected int popupY;
    protected int popupX;
    protected int popupHeight;
    protected InputField target;
    protected boolean showing;
    protected int currentKey;
    protected int cycleIndex;
    protected Rect popupBounds;
    protected Image panelImage;
    protected Image backImage;
    protected short[][] activeKeyCodes;
    protected char[][] activeChars;
    public boolean animated;
    protected CompletionListener listener;
    private final int layoutIndex;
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
        MultiTapInput input;
        String platform;
        this.worker = null;
        this.popupHeight = 20;
        this.target = null;
        this.showing = false;
        this.currentKey = -1;
        this.cycleIndex = 0;
        this.animated = true;
        input = this;
        this.layoutIndex = layout;
        input.setGraphics(GameViewer.getViewerGraphics());
        // The popup height scales with mode but is capped at 30. Mode 1 gives 20, mode 2 gives 40,
        // which becomes 30.
        input.popupHeight = 20 * RecordStoreUtil.mode;
        if (input.popupHeight > 30) {
            input.popupHeight = 30;
        }
        input.target = field;
        input.panelImage = panel;
        input.popupY = 3 * RecordStoreUtil.mode;
        input.popupX = GameViewer.getViewerWidth() - 3;
        // At -1 the table set comes from microedition.platform. A value beginning with "sony", in
        // any case, selects the compact tables and turns animation off.
        if (platformState == -1) {
            platform = System.getProperty("microedition.platform");
            if (!platform.regionMatches(true, 0, "sony", 0, "sony".length())) {
                input.selectStandardTables();
            } else {
                input.animated = false;
                input.selectCompactTables();
            }
        } else {
            if (platformState == 0) {
                input.selectStandardTables();
            } else {
                input.selectCompactTables();
            }
        }
    }

    /**
     * layoutIndex 0 takes the primary compact tables, and any other value takes the alternate
     * ones.
     */
    private void selectCompactTables() {
        MultiTapInput input = this;
        if (input.layoutIndex == 0) {
            input.activeKeyCodes = keyCodesSony;
            input.activeChars = keyCharsSony;
        } else {
            input.activeKeyCodes = keyCodesSonyAlt;
            input.activeChars = keyCharsSonyAlt;
        }
    }

    private void selectStandardTables() {
        MultiTapInput input = this;
        if (input.layoutIndex == 0) {
            input.activeKeyCodes = keyCodes;
            input.activeChars = keyChars;
        } else {
            input.activeKeyCodes = keyCodesAlt;
            input.activeChars = keyCharsAlt;
        }
    }

    public void setBackImage(Image image) {
        this.backImage = image;
    }

    public synchronized void drawPopup(boolean visible) {
        MultiTapInput input = this;
        int unitWidth = 16 * RecordStoreUtil.mode;
        input.showing = visible;
        int i = 0;
        Graphics pkt = input.getGraphics();
        if (visible) {
            // Cells plus 6 px of padding. Example: a five-character key in mode 1 gives 5 * 16 + 6
            // = 86.
            int totalWidth = input.activeKeyCodes[input.currentKey].length * unitWidth + 6;
            // The popup ends 5 px left of the text position, sits 2 px above the field and extends
            // leftwards.
            input.popupX = input.target.textX - 5;
            input.popupY = input.target.topY - input.popupHeight - 2;
            input.popupBounds = new Rect(input.popupX - totalWidth, input.popupY, totalWidth, input.popupHeight);
            pkt.setColor(frameColor);
            input.popupBounds.fill(pkt);
            pkt.setColor(fillColor);
            pkt.fillRect(input.popupX - (input.cycleIndex + 1) * unitWidth - 3, input.popupY + 1, unitWidth + 2, input.popupHeight - 1);
            BitmapFont label = null;
            if (input.layoutIndex == 0) {
                if (RecordStoreUtil.mode == 1) {
                    label = PersianFont14.getInstance();
                } else {
                    label = TextRenderer.getInstance();
                }
            } else if (input.layoutIndex == 1) {
                if (RecordStoreUtil.mode == 1) {
                    label = ArabicFont14.getInstance();
                } else {
                    label = ArabicFont.getInstance();
                }
            }
            while (i < input.activeKeyCodes[input.currentKey].length) {
                // The selected cell uses color flag 0 and the others use unselectedFlag.
                label.setColor(i == input.cycleIndex ? 0 : unselectedFlag);
                label.drawChar(pkt, input.popupY + (input.popupHeight - label.height) / 2, input.popupX - i * unitWidth - 3 - (unitWidth - label.charWidth(input.activeKeyCodes[input.currentKey][i])) / 2, input.activeKeyCodes[input.currentKey][i], -1);
                ++i;
            }
            pkt.setColor(shadowColor);
            input.popupBounds.drawOutline(pkt);
            return;
        }
        if (input.popupBounds != null) {
            // The restore region must not start at a negative x.
            if (input.popupBounds.x < 0) {
                input.popupBounds.x = 0;
            }
            // Under low memory the whole screen is redrawn instead of restoring the region. The
            // listener is still notified.
            if (Application.hasLowMemory) {
                GameViewer.redrawCurrent();
                if (input.listener != null) {
                    input.listener.onComplete();
                }
                return;
            }
            // The panel background is restored first, then the field label is repainted clipped to
            // the popup area. That order keeps the background from covering the label.
            pkt.drawRegion(input.panelImage, input.popupBounds.x, input.popupBounds.y, input.popupBounds.width + 1, input.popupBounds.height + 1, 0, input.popupBounds.x, input.popupBounds.y, 20);
            ClipScope scope = new ClipScope(pkt);
            scope.clipTo(input.popupBounds.x, input.popupBounds.y, input.popupBounds.width + 1, input.popupBounds.height + 1);
            input.target.paintLabel(pkt);
            scope.restoreClip();
            // The width is capped at 200 only after the label repaint, so the cap limits the
            // back-image copy and the flush.
            if (input.popupBounds.width > 200) {
                input.popupBounds.width = 200;
            }
            try {
                if (input.backImage != null) {
                    // drawRegion throws if the region lies outside backImage. That is ignored so
                    // the flush and the listener still run.
                    pkt.drawRegion(input.backImage, input.popupBounds.x - 1, input.popupBounds.y - input.target.bounds.y, input.popupBounds.width + 1, input.popupBounds.height + 1, 0, input.popupBounds.x, input.popupBounds.y, 20);
                }
            } catch (Exception exception) {
                // empty catch block
            }
            Application.appViewer.flushGraphics(input.popupBounds.x, input.popupBounds.y, input.popupBounds.width + 1, input.popupBounds.height + 1);
        }
        // The listener runs on every hide, including when no popup was ever drawn.
        if (input.listener != null) {
            input.listener.onComplete();
        }
    }

    @Override
    public void run() {
        MultiTapInput input = this;
        try {
            Thread currentWorker = Thread.currentThread();
            input.drawPopup(true);
            GameViewer.flushCurrent();
            Thread.sleep(700L);
            // A later press or dismiss has replaced worker, so this thread exits without
            // committing; pressKey waits for a commit that has passed this check.
            synchronized (input) {
                if (input.worker != currentWorker) {
                    return;
                }
                input.target.replaceChar(input.activeChars[input.currentKey][input.cycleIndex]);
                input.drawPopup(false);
                input.currentKey = -1;
            }
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    public synchronized void pressKey(int keyIndex) {
        MultiTapInput input = this;
        // The same key with the popup showing advances the cycle, wrapping to 0. The new worker
        // supersedes the old one and restarts the 700 ms wait.
        if (keyIndex == input.currentKey && input.showing) {
            if (input.showing) {
                input.cycleIndex++;
                if (input.cycleIndex == input.activeKeyCodes[input.currentKey].length) {
                    input.cycleIndex = 0;
                }
                input.target.replaceChar(input.activeChars[input.currentKey][input.cycleIndex]);
                input.worker = new Thread(input);
                input.worker.start();
            }
            return;
        }
        // A different key first commits the pending character of the previous key and hides its
        // popup.
        if (input.currentKey != -1) {
            input.target.replaceChar(input.activeChars[input.currentKey][input.cycleIndex]);
            input.drawPopup(false);
        }
        input.currentKey = keyIndex;
        input.cycleIndex = 0;
        input.worker = new Thread(input);
        input.worker.start();
        input.target.appendChar(input.activeChars[input.currentKey][input.cycleIndex]);
        input.target.replaceChar(input.activeChars[input.currentKey][input.cycleIndex]);
    }

    public final void dismiss() {
        try {
            MultiTapInput input = this;
            // currentKey of -1 means nothing is pending.
            if (input.currentKey == -1) {
                return;
            }
            input.drawPopup(false);
            input.target.replaceChar(input.activeChars[input.currentKey][input.cycleIndex]);
            input.currentKey = -1;
            input.cycleIndex = 0;
            // Clearing worker makes any sleeping worker return without committing.
            input.worker = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void paint() {
    }

    public final void setListener(CompletionListener sink) {
        this.listener = sink;
    }

    static {
        platformState = -1;
        shadowColor = 11056073;
        fillColor = 16514301;
        unselectedFlag = 1;
        defaultFlag = 0;
        // Row n belongs to digit key n, and its last entry is that digit. Each char row must match
        // its code row in length, because drawPopup and the wrap count codes while the commit
        // indexes chars.
        keyCodes = new short[][]{{-2, 33}, {23, 22, 32, 30, 34}, {167, 163, 159, 155, 35},
                {169, 175, 173, 171, 63, 47, 36}, {125, 121, 117, 113, 37}, {135, 133, 131, 129, 127, 38},
                {151, 147, 143, 139, 39}, {69, 61, 65, 51, 40}, {93, 89, 85, 81, 77, 73, 41}, {109, 105, 101, 97, 42}};
        keyChars = new char[][]{{' ', '0'}, {'.', '\u060c', ':', '-', '1'},
                {'\u0628', '\u067e', '\u062a', '\u062b', '2'},
                {'\u0627', '\u0622', '\u0623', '\u0625', '\u0624', '\u0626', '3'},
                {'\u0633', '\u0634', '\u0635', '\u0636', '4'}, {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698', '5'},
                {'\u062c', '\u0686', '\u062d', '\u062e', '6'}, {'\u0646', '\u0647', '\u0648', '\u064a', '7'},
                {'\u0641', '\u0642', '\u0643', '\u06af', '\u0644', '\u0645', '8'},
                {'\u0637', '\u0638', '\u0639', '\u063a', '9'}};
        keyCodesAlt = new short[][]{{-2, 33}, {23, 22, 32, 30, 34}, {167, 159, 155, 35},
                {169, 175, 173, 171, 55, 63, 47, 36}, {125, 121, 117, 113, 37}, {135, 133, 131, 129, 38},
                {151, 143, 139, 39}, {69, 61, 65, 51, 40}, {93, 89, 85, 77, 73, 41}, {109, 105, 101, 97, 42}};
        keyCharsAlt = new char[][]{{' ', '0'}, {'.', '\u060c', ':', '-', '1'}, {'\u0628', '\u062a', '\u062b', '2'},
                {'\u0627', '\u0622', '\u0623', '\u0625', '\u06cc', '\u0624', '\u0626', '3'},
                {'\u0633', '\u0634', '\u0635', '\u0636', '4'}, {'\u062f', '\u0630', '\u0631', '\u0632', '5'},
                {'\u062c', '\u062d', '\u062e', '6'}, {'\u0646', '\u0647', '\u0648', '\u064a', '7'},
                {'\u0641', '\u0642', '\u0643', '\u0644', '\u0645', '8'}, {'\u0637', '\u0638', '\u0639', '\u063a', '9'}};
        keyCodesSony = new short[][]{{-2, 33}, {23, 22, 32, 30, 34}, {151, 147, 143, 139, 35},
                {169, 175, 167, 163, 159, 155, 36}, {109, 105, 101, 97, 37}, {125, 121, 117, 113, 38},
                {135, 133, 131, 129, 127, 39}, {65, 51, 40}, {73, 69, 61, 41}, {93, 89, 85, 81, 77, 42}};
        keyCharsSony = new char[][]{{' ', '0'}, {'.', '\u060c', ':', '-', '1'},
                {'\u062c', '\u0686', '\u062d', '\u062e', '2'},
                {'\u0627', '\u0622', '\u0628', '\u067e', '\u062a', '\u062b', '3'},
                {'\u0637', '\u0638', '\u0639', '\u063a', '4'}, {'\u0633', '\u0634', '\u0635', '\u0636', '5'},
                {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698', '6'}, {'\u0648', '\u064a', '7'},
                {'\u0645', '\u0646', '\u0647', '8'}, {'\u0641', '\u0642', '\u0643', '\u06af', '\u0644', '9'}};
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
