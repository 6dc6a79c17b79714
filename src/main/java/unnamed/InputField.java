/*
 * Implements a one-line text entry row: a label, an optional icon, and the text drawn inside a
 * stretched box image, or inside a filled and outlined rectangle when memory is low. Key input
 * goes through handleKey to a MultiTapInput, or to a MultiTapKeyboard in mode 2, which calls back
 * into appendChar, replaceChar and backspace. Each of these edits the StringBuffer text,
 * re-encodes it into encodedText, repaints on the viewer and on any context list graphics, and
 * then flushes. setBounds must run before any painting, because it computes boxWidth, textX and
 * leftX and loads the shared box image and font. disable starts a worker thread that blinks the
 * cursor every 300 ms until stopAndRedraw clears the worker and waits for it to stop.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.BaseForm;
import sama.framework.app.Application;
import sama.framework.app.CompletionListener;
import sama.framework.app.RecordStoreUtil;
import sama.framework.app.GameViewer;

public class InputField extends ImagePanel implements CancelCheck, Runnable {
    /**
     * Font id used for the label and for unlocked text whenever cachedFont is absent; the static
     * initializer sets it to 1.
     */
    public static int fontId;
    public static int fontStyle;
    protected Image iconImage;
    public Image boxImage = null;
    /**
     * Path of the source box image that setBounds stretches to each field's box width; it is
     * shared by all fields.
     */
    public static String boxImagePath;
    /**
     * Height of the unstretched box source, recorded whenever setBounds stretches a box for a
     * width not yet cached.
     */
    public static int imageHeight;
    public static boolean initialized;
    /**
     * Shared font for labels and unlocked text, created at most once by loadFont and then reused
     * by every field.
     */
    public static BitmapFont cachedFont;
    public static int shadowColor;
    public static int borderColor;
    public static int focusColor;
    public static int itemHeight;
    /**
     * Stretched box images keyed by Integer box width, so fields of equal width share one image.
     */
    public static Hashtable imageCache;
    /**
     * Right edge of the text box; the box image is anchored at this x by its top right corner.
     */
    public int textX;
    /**
     * Left edge of the text box, always textX minus boxWidth after setBounds.
     */
    public int leftX;
    /**
     * Top of the text box: bounds.y plus 3 plus a font height, recomputed by setTop and by each
     * positioned paint.
     */
    public int topY;
    public int boxWidth;
    /**
     * Distance from the right end of the bounds back to the right edge of the label; setBounds
     * sets it to 9, plus the icon width when the field is neither compact nor highlighted.
     */
    protected int textOffset;
    protected BitmapFont textRenderer;
    protected StringBuffer text;
    /**
     * Glyph codes encoded from text by textRenderer; refreshText keeps them in step with text, and
     * measureText treats null as zero width.
     */
    protected short[] encodedText;
    /**
     * The cursor-blink thread; run keeps looping only while this field still refers to the running
     * thread.
     */
    private Thread worker;
    /**
     * Serializes a cursor draw in run against stopAndRedraw, which waits on this monitor while run
     * finishes.
     */
    private Object updateLock;
    public MultiTapInput inputHandler;
    /**
     * Last character written by replaceChar; appendChar resets it to '_' so that the next
     * multi-tap replacement is not skipped as a repeat.
     */
    protected char lastChar;
    protected ItemScrollList context;
    /**
     * Guards the icon, label and text painting in paintAll and the state changes in disable and
     * stopAndRedraw, so a paint never interleaves with starting or stopping the blink thread.
     */
    protected final Object paintLock;
    /**
     * Once lock sets this, paintAll always draws through paintContent, box background included.
     */
    protected boolean locked;
    public CompletionListener listener;
    /**
     * True while run is inside its blink loop; stopAndRedraw spins until it drops.
     */
    private boolean running;
    /**
     * When not -1, refreshText overwrites every encoded glyph with this code, so the box shows one
     * repeated glyph per character instead of the text.
     */
    private short fillValue;
    /**
     * Decides whether a touch in containsPoint opens the full-screen editor; setEditable sets it.
     */
    protected boolean enabled;
    public boolean compact;
    /**
     * Upper bound on text length checked by isFull; Integer.MAX_VALUE means appends are never
     * refused.
     */
    private int maxLength;

    /**
     * The iconPath argument is loaded as this field's icon and does not change the static
     * InputField.boxImagePath used for the box image.
     */
    public InputField(final ItemScrollList context, final String iconPath, final short[] labelCodes, final StringBuffer initialText, final Image image) {
        super(labelCodes);
        this.text = new StringBuffer();
        this.encodedText = null;
        this.updateLock = new Object();
        this.inputHandler = null;
        this.paintLock = new Object();
        this.locked = false;
        this.running = false;
        this.fillValue = -1;
        this.enabled = true;
        this.compact = false;
        this.maxLength = Integer.MAX_VALUE;
        // The defaults above must be assigned before init, because init calls refreshText, which
        // reads fillValue.
        this.init(context, iconPath, labelCodes, initialText, image);
    }

    public InputField(final ItemScrollList list, final String iconPath, final short[] labelCodes, final StringBuffer initialText, final Image image, final int maxLength) {
        super(labelCodes);
        this.text = new StringBuffer();
        this.encodedText = null;
        this.updateLock = new Object();
        this.inputHandler = null;
        this.paintLock = new Object();
        this.locked = false;
        this.running = false;
        this.fillValue = -1;
        this.enabled = true;
        this.compact = false;
        this.maxLength = Integer.MAX_VALUE;
        // The limit is stored before init so it is already in force. The field is then built with
        // no context, icon or handler back image.
        this.setLimit(maxLength);
        this.init(null, null, labelCodes, initialText, null);
    }

    /**
     * Assigns only the defaults: textRenderer, inputHandler and encodedText stay unset until
     * something else supplies them, and measureText reports 0 meanwhile.
     */
    public InputField(final short[] array) {
        super(array);
        this.text = new StringBuffer();
        this.encodedText = null;
        this.updateLock = new Object();
        this.inputHandler = null;
        this.paintLock = new Object();
        this.locked = false;
        this.running = false;
        this.fillValue = -1;
        this.enabled = true;
        this.compact = false;
        this.maxLength = Integer.MAX_VALUE;
    }

    /**
     * Picks the renderer and input handler by mode, copies initialText into the field's own buffer
     * and encodes it, then loads the icon. The low-memory icon skip applies only outside mode 2.
     */
    private void init(final ItemScrollList context, final String iconPath, final short[] labelCodes, final StringBuffer initialText, final Image image) {
        // mode 2 uses a MultiTapKeyboard handler and skips refreshText, so fillValue masking does not
        // apply here; other modes use a MultiTapInput.
        if (this.mode == 2) {
            this.context = context;
            if (this.textRenderer == null) {
                this.textRenderer = this.createFont();
            }
            this.inputHandler = new MultiTapKeyboard(this, image);
            if (context != null) {
                this.inputHandler.setBackImage(context.highlightImage);
            }
            if (initialText != null && initialText.length() > 0) {
                // The caller's buffer is copied through toString, so later edits to initialText do
                // not reach this field.
                this.text.append(initialText.toString());
                this.encodedText = this.textRenderer.encodeBuffer(this.text);
            }
            else {
                this.text = new StringBuffer();
                this.encodedText = this.textRenderer.encodeBuffer(this.text);
            }
            if (iconPath != null) {
                this.iconImage = ImageCache.loadImageFromPath(iconPath);
            }
        }
        else {
            this.context = context;
            if (this.mode == 3) {
                // Mode 3 always replaces any existing renderer with the Latin font before the
                // createFont fallback runs.
                this.textRenderer = LatinFont12.getInstance();
            }
            if (this.textRenderer == null) {
                this.textRenderer = this.createFont();
            }
            this.inputHandler = new MultiTapInput(this, image, this.mode);
            if (context != null) {
                this.inputHandler.setBackImage(context.highlightImage);
            }
            if (initialText != null && initialText.length() > 0) {
                this.text.append(initialText.toString());
                this.refreshText();
            }
            else {
                this.text = new StringBuffer();
                this.refreshText();
            }
            if (iconPath != null && !Application.hasLowMemory) {
                this.iconImage = ImageCache.loadImageFromPath(iconPath);
            }
        }
    }

    /**
     * Example: text "abc" encodes to three codes. With fillValue 5 all three become 5, so the
     * width and glyph count still match the text length while the content is hidden.
     */
    protected void refreshText() {
        this.encodedText = this.textRenderer.encodeBuffer(this.text);
        if (this.fillValue != -1) {
            for (int i = 0; i < this.encodedText.length; ++i) {
                this.encodedText[i] = this.fillValue;
            }
        }
    }

    /**
     * Forwards the image to the input handler as its background; it does nothing before a handler
     * exists.
     */
    public final void setImage(final Image image) {
        if (this.inputHandler != null) {
            this.inputHandler.setBackImage(image);
        }
    }

    /**
     * Lays out the box and loads shared resources. Example: x 0, width 200 and a 20-pixel icon
     * give boxWidth 200-12-20=168; an unhighlighted, non-compact field gets textOffset 29, so
     * textX=0+200-29+3=174 and leftX=174-168=6.
     */
    public void setBounds(final int x, final int width) {
        if (this.bounds == null) {
            this.bounds = new Rect(x, 0, width, ItemScrollList.rowHeight);
        }
        else {
            this.bounds.x = x;
            this.bounds.width = width;
        }
        this.boxWidth = this.bounds.width - 12 - ((this.iconImage == null) ? 0 : this.iconImage.getWidth());
        if (!Application.hasLowMemory) {
            if (InputField.imageCache == null) {
                InputField.imageCache = new Hashtable();
            }
            // Reuses a box already stretched to this width; only on a miss is the source loaded,
            // stretched, measured into imageHeight and stored.
            this.boxImage = (Image) InputField.imageCache.get(new Integer(this.boxWidth));
            if (this.boxImage == null) {
                final Image source = ImageLoader.loadImage(InputField.boxImagePath);
                if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
                    this.boxImage = GraphicsUtil.stretchWidth(this.boxWidth, source, 10, 10);
                }
                else {
                    this.boxImage = GraphicsUtil.stretchWidth(this.boxWidth, source, 20, 20);
                }
                InputField.imageHeight = source.getHeight();
                InputField.imageCache.put(new Integer(this.boxWidth), this.boxImage);
            }
        }
        // Makes sure the shared label font exists before any paint relies on cachedFont.
        loadFont();
        int textOffset;
        // Compact and highlighted fields place the label from the left after the icon, so their
        // right-side offset leaves the icon width out.
        if (this.compact || this.highlighted) {
            textOffset = 9;
        }
        else {
            textOffset = 9 + ((this.iconImage == null) ? 0 : this.iconImage.getWidth());
        }
        this.textOffset = textOffset;
        this.textX = this.bounds.x + this.bounds.width - this.textOffset + 3;
        this.leftX = this.textX - this.boxWidth;
    }

    /**
     * Creates the shared font only when memory is not low or the viewer is wider than 300 pixels.
     * The font variant follows RecordStoreUtil.mode at the moment of creation, and a later mode
     * change does not replace it.
     */
    public static void loadFont() {
        if (!Application.hasLowMemory || (Application.hasLowMemory && GameViewer.getViewerWidth() > 300)) {
            if (InputField.cachedFont == null) {
                if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
                    InputField.cachedFont = ImageFactory.newSmall(InputField.fontId);
                }
                else {
                    InputField.cachedFont = ImageFactory.newAlt(InputField.fontId);
                }
            }
        }
    }

    /**
     * Draws the cursor, or erases it by redrawing in the background colour when visible is false.
     * Example: textX 174 and text width 40 put it at 174-3-4-40=127 for right-aligned text, and at
     * leftX+3+40 for compact or highlighted fields. Text at least boxWidth-20 wide pins it to a
     * fixed x instead.
     */
    protected void drawCursor(final boolean visible) {
        final Graphics viewerGraphics = GameViewer.getViewerGraphics();
        final int measureText = this.measureText();
        int cursorX = this.textX - 3 - 4 - measureText;
        if (this.compact || this.highlighted) {
            cursorX = this.leftX + 3 + measureText;
        }
        int cursorY = this.topY + this.textRenderer.height - 3;
        if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {
            cursorY -= 10;
        }
        if (Application.hasLowMemory) {
            // The erase colour matches the fill that paintBackground uses in each memory mode, so
            // drawing with it hides the cursor.
            viewerGraphics.setColor(visible ? 6184542 : InputField.shadowColor);
        }
        else {
            viewerGraphics.setColor(visible ? 6184542 : InputField.focusColor);
        }
        if (measureText >= this.boxWidth - 20) {
            if (this.highlighted) {
                cursorX = this.textX - 3 - 8;
            }
            else {
                cursorX = this.bounds.x + 20;
            }
        }
        // Each mode draws its one-pixel-high, 7-wide bar at a different offset from cursorX,
        // matching where that mode's text ends.
        if (this.mode == 3) {
            viewerGraphics.drawRect(cursorX + 4, cursorY + 3, 7, 1);
        }
        else if (this.mode == 2) {
            viewerGraphics.drawRect(cursorX, cursorY, 7, 1);
        }
        else {
            viewerGraphics.drawRect(cursorX - 7, cursorY, 7, 1);
        }
        GameViewer.flushCurrent();
    }

    /**
     * Width in pixels of the encoded text in the field's renderer, or 0 before anything is
     * encoded.
     */
    protected int measureText() {
        if (this.encodedText == null) {
            return 0;
        }
        return this.textRenderer.measure(this.encodedText);
    }

    /**
     * Paints only the text row at a fixed bounds.y of 10. The horizontal fields are saved first
     * and written back at the end, so layout is unchanged after the call.
     */
    public void paintItem(final Graphics graphics, final int n, final int n2) {
        this.bounds.y = 10;
        this.topY = this.bounds.y + 3 + this.textRenderer.height;
        final int leftX = this.leftX;
        this.leftX = leftX;
        final int x = this.bounds.x;
        this.bounds.x = x;
        final int textX = this.textX;
        this.textX = textX;
        final int measureText = this.measureText();
        // ClipScope keeps the current clip so that restoreClip can put it back after the text is
        // clipped to the box interior.
        final ClipScope clipScope = new ClipScope(graphics);
        BitmapFont textRenderer;
        if ((textRenderer = this.textRenderer) == null) {
            textRenderer = ImageFactory.getSizedAlt(InputField.fontStyle);
        }
        if (this.mode == 3) {
            textRenderer = LatinFont12.getInstance(InputField.fontStyle);
        }
        if (Application.hasLowMemory) {
            clipScope.clipTo(this.textX - this.boxWidth + 2, this.topY + 2, this.boxWidth - 3 - 2, textRenderer.height);
        }
        else {
            clipScope.clipTo(this.textX - this.boxWidth + 2, this.topY + 2, this.boxWidth - 3 - 2, textRenderer.height);
        }
        // Short text is right-aligned at the right edge, but compact and right-aligned fields start it
        // at bounds.x + 20; long text always starts there so the clip shows its beginning.
        if (measureText < this.boxWidth - 20) {
            if (!this.compact && !this.highlighted) {
                textRenderer.drawPartRightAligned(graphics, this.topY, this.textX - 3 - 4, this.encodedText);
            }
            else {
                textRenderer.drawPart(graphics, this.topY, this.bounds.x + 20, this.encodedText);
            }
        }
        else {
            textRenderer.drawPart(graphics, this.topY, this.bounds.x + 20, this.encodedText);
        }
        clipScope.restoreClip();
        this.bounds.x = x;
        this.textX = textX;
        this.leftX = leftX;
    }

    public void paint(final Graphics graphics) {
        this.paintAll(graphics);
    }

    /**
     * Draws nothing when there are no label codes. Otherwise it uses the shared cachedFont when
     * present, a sized alternative font when not, and the Latin font in mode 3.
     */
    public final void paintLabel(final Graphics graphics) {
        if (this.codes == null) {
            return;
        }
        BitmapFont textLayout;
        if (InputField.cachedFont == null) {
            textLayout = ImageFactory.getSizedAlt(InputField.fontId);
        }
        else {
            textLayout = InputField.cachedFont;
        }
        if (this.mode == 3) {
            textLayout = LatinFont12.getInstance(InputField.fontId);
        }
        // The label is drawn from the left after the icon when compact or when the language
        // runs left to right; otherwise it is right-aligned at the text offset.
        if (this.compact || ImageFactory.isLeftToRight()) {
            // The label x counts from 0 rather than from bounds.x, with 6 pixels after the icon
            // width.
            textLayout.drawPart(graphics, this.bounds.y + 3, ((this.iconImage == null) ? 0 : this.iconImage.getWidth()) + 6, this.codes);
        }
        else {
            textLayout.drawPartRightAligned(graphics, this.bounds.y + 3, this.bounds.x + this.bounds.width - this.textOffset, this.codes);
        }
    }

    /**
     * Redraws the box background and then the text clipped to the box interior, which erases the
     * previous text and cursor. Outside low memory the clip height comes from boxImage, so
     * setBounds must have loaded it.
     */
    protected void paintContent(final Graphics graphics) {
        // mode 2 uses its own paint path, which draws the box and places text differently.
        if (this.mode == 2) {
            this.paintDirect(graphics);
            return;
        }
        this.paintBackground(graphics);
        final int measureText = this.measureText();
        final ClipScope clipScope = new ClipScope(graphics);
        if (Application.hasLowMemory) {
            if (this.highlighted) {
                // When highlighted, the clip is shifted right by the icon width.
                clipScope.clipTo(-this.boxWidth + ((this.iconImage == null) ? 0 : this.iconImage.getWidth()) + this.textX + 2, this.topY + 2, this.boxWidth - 3 - 2, InputField.itemHeight - 4);
            }
            else {
                clipScope.clipTo(this.textX - this.boxWidth + 2, this.topY + 2, this.boxWidth - 3 - 2, InputField.itemHeight - 4);
            }
        }
        else if (this.highlighted) {
            clipScope.clipTo(-this.boxWidth + ((this.iconImage == null) ? 0 : this.iconImage.getWidth()) + this.textX + 2, this.topY + 2, this.boxWidth - 3 - 2, this.boxImage.getHeight() - 4);
        }
        else {
            clipScope.clipTo(this.textX - this.boxWidth + 2, this.topY + 2, this.boxWidth - 3 - 2, this.boxImage.getHeight() - 4);
        }
        final BitmapFont font = this.getFont();
        // Example: boxWidth 168 makes 148 the threshold. Narrower text is right-aligned at
        // textX-7; wider text starts at bounds.x+20, so its beginning stays inside the clip.
        if (measureText < this.boxWidth - 20) {
            font.drawPartRightAligned(graphics, this.topY, this.textX - 3 - 4, this.encodedText);
        }
        else {
            font.drawPart(graphics, this.topY, this.bounds.x + 20, this.encodedText);
        }
        clipScope.restoreClip();
    }

    /**
     * Returns the field's own renderer. Without one it returns a shared instance chosen by mode,
     * without storing it, so each call asks the provider again.
     */
    public final BitmapFont getFont() {
        if (this.textRenderer != null) {
            return this.textRenderer;
        }
        BitmapFont textLayout;
        if (this.mode == 2) {
            textLayout = Font12Provider.getInstanceWith(InputField.fontStyle);
        }
        else if (this.mode == 1) {
            textLayout = ArabicFont14.getInstance(InputField.fontStyle);
        }
        else {
            textLayout = PersianFont14.getInstance(InputField.fontStyle);
        }
        return textLayout;
    }

    /**
     * Returns the existing renderer if one exists; for a RecordStoreUtil.mode other than 1 or 2 it
     * returns null.
     */
    protected final BitmapFont createFont() {
        if (this.textRenderer != null) {
            return this.textRenderer;
        }
        BitmapFont textLayout = null;
        switch (RecordStoreUtil.mode) {
            case RecordStoreUtil.NORMAL_MODE:
                // In normal mode the field mode picks the font: 2 gets the 12-size provider, 1 the
                // Arabic font, and any other value the Persian font.
                if (this.mode == 2) {
                    textLayout = new Font12Provider(InputField.fontStyle);
                    break;
                }
                if (this.mode == 1) {
                    textLayout = new ArabicFont14(InputField.fontStyle);
                    break;
                }
                textLayout = new PersianFont14(InputField.fontStyle);
                break;
            case RecordStoreUtil.WIDE_MODE:
                textLayout = this.createDefaultFont();
                break;
        }
        return textLayout;
    }

    /**
     * Builds a new renderer on every call, chosen by field mode; createFont uses it in WIDE_MODE.
     */
    public BitmapFont createDefaultFont() {
        BitmapFont textLayout;
        if (this.mode == 2) {
            textLayout = new Font14Provider(InputField.fontStyle);
        }
        else if (this.mode == 1) {
            textLayout = new ArabicFont(InputField.fontStyle);
        }
        else {
            textLayout = new TextRenderer(InputField.fontStyle);
        }
        return textLayout;
    }

    /**
     * Only swaps the renderer; encodedText keeps codes from the old renderer until the next
     * refreshText.
     */
    public final void setFont(final BitmapFont textRenderer) {
        this.textRenderer = textRenderer;
    }

    /**
     * Draws the box behind the text: the stretched image anchored at textX, or in low memory a
     * shadowColor fill with a borderColor outline covering boxWidth by itemHeight.
     */
    protected final void paintBackground(final Graphics graphics) {
        if (!Application.hasLowMemory) {
            // Once the skin is loaded the box is drawn 3 pixels lower; anchor 24 pins its top right corner
            // to textX.
            if (Application.skin.enabled) {
                graphics.drawImage(this.boxImage, this.textX, this.topY + 3, 24);
            }
            else {
                graphics.drawImage(this.boxImage, this.textX, this.topY, 24);
            }
        }
        else {
            final Rect rect = new Rect(this.textX - this.boxWidth, this.topY, this.boxWidth, InputField.itemHeight);
            graphics.setColor(InputField.shadowColor);
            rect.fill(graphics);
            graphics.setColor(InputField.borderColor);
            rect.drawOutline(graphics);
        }
    }

    /**
     * Shifts every horizontal coordinate left by offsetX only for this paint and then restores it,
     * so scrolling never changes the stored layout.
     */
    public void paint(final Graphics graphics, final int y, final int offsetX) {
        this.bounds.y = y;
        // topY is derived from the new row y: for example, y 40 and a 14-pixel font give
        // 40+3+14=57. This needs textRenderer to be set.
        this.topY = this.bounds.y + 3 + this.textRenderer.height;
        this.leftX -= offsetX;
        this.bounds.x -= offsetX;
        this.textX -= offsetX;
        this.paint(graphics);
        this.bounds.x += offsetX;
        this.textX += offsetX;
        this.leftX += offsetX;
    }

    /**
     * Runs the same shift, paint and restore sequence as the three-argument paint, for subclasses
     * that cannot override it.
     */
    protected final void paintScrolledAt(final Graphics graphics, final int y, final int offsetX) {
        this.bounds.y = y;
        this.topY = this.bounds.y + 3 + this.textRenderer.height;
        this.leftX -= offsetX;
        this.bounds.x -= offsetX;
        this.textX -= offsetX;
        this.paint(graphics);
        this.bounds.x += offsetX;
        this.textX += offsetX;
        this.leftX += offsetX;
    }

    /**
     * Paints the icon, the label and then the text. A locked or disabled field gets the full
     * paintContent with background; otherwise only the text is drawn over what is already there.
     */
    protected final void paintAll(final Graphics graphics) {
        synchronized (this.paintLock) {
            if (this.iconImage != null) {
                if (this.highlighted) {
                    // A highlighted field draws its icon at the left, with the top right corner at
                    // the icon width plus 3; otherwise the icon is drawn at the right end of the
                    // bounds.
                    graphics.drawImage(this.iconImage, this.iconImage.getWidth() + 3, this.bounds.y + 3, 24);
                }
                else {
                    graphics.drawImage(this.iconImage, this.bounds.x + this.bounds.width - 3, this.bounds.y + 3, 24);
                }
            }
            this.paintLabel(graphics);
            if (this.locked || this.isDisabled()) {
                this.paintContent(graphics);
            }
            else {
                final ClipScope clipScope = new ClipScope(graphics);
                if (Application.hasLowMemory) {
                    clipScope.clipTo(this.textX - this.boxWidth + 2, this.topY + 2, this.boxWidth - 3 - 2, InputField.itemHeight - 4);
                }
                else {
                    clipScope.clipTo(this.textX - this.boxWidth + 2, this.topY + 2, this.boxWidth - 3 - 2, this.boxImage.getHeight() - 4);
                }
                BitmapFont textLayout;
                if (InputField.cachedFont == null) {
                    textLayout = ImageFactory.getSizedAlt(InputField.fontId);
                }
                else {
                    textLayout = InputField.cachedFont;
                }
                if (this.mode == 3) {
                    textLayout = LatinFont12.getInstance(InputField.fontId);
                }
                // NumericField and its subclasses are drawn left-aligned
                if (!NumericField.class.isAssignableFrom(this.getClass()) && !this.highlighted) {
                    textLayout.drawPartRightAligned(graphics, this.topY, this.textX - 3, this.encodedText);
                }
                else {
                    textLayout.drawPart(graphics, this.topY, this.leftX + 3, this.encodedText);
                }
                clipScope.restoreClip();
            }
        }
    }

    /**
     * Marks the field disabled through the superclass without starting a blink thread.
     */
    public void startBase() {
        super.disable();
    }

    /**
     * Marks the field disabled and starts the blink thread. The early return on an already
     * disabled field and the null worker check together keep it to a single thread per activation.
     */
    public void disable() {
        synchronized (this.paintLock) {
            if (this.isDisabled()) {
                return;
            }
            super.disable();
            if (this.worker == null) {
                (this.worker = new Thread(this)).start();
            }
        }
    }

    /**
     * Re-enables the field and erases the cursor.
     */
    public void enable() {
        this.stopAndRedraw(true);
    }

    /**
     * Stops the blink thread in a fixed order. super.enable first makes run's isDisabled checks
     * fail, the pending key state is dismissed, and clearing worker makes run's thread check fail.
     * The method then waits for running to drop and, if asked, erases the cursor.
     */
    public final void stopAndRedraw(final boolean eraseCursor) {
        synchronized (this.paintLock) {
            synchronized (this.updateLock) {
                super.enable();
                if (this.inputHandler != null) {
                    this.inputHandler.dismiss();
                }
                this.worker = null;
                // run does not need paintLock to finish, but it may already have passed its
                // isDisabled check and wait for updateLock, so the wait gives updateLock up.
                while (this.running) {
                    try {
                        this.updateLock.wait(10);
                    }
                    catch (InterruptedException ex) {
                    }
                }
                // A further 10 ms pause after run has left its loop, before the cursor is erased.
                ProgressTimer.sleep(10);
                if (eraseCursor) {
                    this.drawCursor(false);
                }
            }
        }
    }

    /**
     * Gives subclasses direct access to the superclass key handling.
     */
    public final boolean handleKeyBase(final int keyCode, final boolean repeated) {
        return super.handleKey(keyCode, repeated);
    }

    /**
     * Both mode branches run the same steps. The superclass gets the key first. '#' (35) sends 0
     * to the handler unless it is animated, and '0' to '9' (48 to 57) send their digit: '7' is 55,
     * so pressKey(7). Key -8 or '*' deletes.
     */
    public boolean handleKey(final int keyCode, final boolean repeated) {
        if (this.mode == 2) {
            if (this.handleKeyBase(keyCode, repeated)) {
                return true;
            }
            if (!this.inputHandler.animated && keyCode == 35) {
                this.inputHandler.pressKey(0);
                return true;
            }
            if (keyCode >= 48 && keyCode < 58) {
                this.inputHandler.pressKey(keyCode - 48);
                return true;
            }
            // Key -8 or 42 either clears everything or deletes one character, as chosen by
            // repeated; pending key state is dropped first either way.
            if (keyCode == -8 || keyCode == 42) {
                this.inputHandler.dismiss();
                if (repeated) {
                    // A repeated delete clears the whole text and repaints. Unlike backspace, it
                    // does not notify the listener.
                    this.clearText();
                    this.paintContent(GameViewer.getViewerGraphics());
                    if (this.context != null) {
                        this.paintContent(this.context.getGraphics());
                    }
                    GameViewer.flushCurrent();
                }
                else {
                    this.backspace();
                }
                return true;
            }
            return false;
        }
        else {
            if (super.handleKey(keyCode, repeated)) {
                return true;
            }
            if (!this.inputHandler.animated && keyCode == 35) {
                this.inputHandler.pressKey(0);
                return true;
            }
            if (keyCode >= 48 && keyCode < 58) {
                this.inputHandler.pressKey(keyCode - 48);
                return true;
            }
            if (keyCode == -8 || keyCode == 42) {
                this.inputHandler.dismiss();
                if (repeated) {
                    this.clearText();
                    this.paintContent(GameViewer.getViewerGraphics());
                    if (this.context != null) {
                        this.paintContent(this.context.getGraphics());
                    }
                    GameViewer.flushCurrent();
                }
                else {
                    this.backspace();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Returns the live buffer, not a copy. Edits made through it are not re-encoded until the next
     * refreshText.
     */
    public final StringBuffer getText() {
        if (this.text == null) {
            return new StringBuffer();
        }
        return this.text;
    }

    // Blinks the cursor while the field is active and this thread is still the worker.
    @Override
    public void run() {
        final Thread currentThread = Thread.currentThread();
        boolean blink = true;
        // Set before the loop so that stopAndRedraw, if called at once, waits for this thread.
        this.running = true;
        while (this.isDisabled()) {
            if (this.bounds != null) {
                synchronized (this.updateLock) {
                    // Checked again under updateLock because stopAndRedraw may have enabled the
                    // field between the loop test and taking the lock. Drawing then would leave a
                    // cursor behind after its erase.
                    if (this.isDisabled()) {
                        this.drawCursor(blink);
                    }
                    blink = !blink;
                }
                // Waits 300 ms between blinks, passing this field as the CancelCheck whose
                // isCancelled turns true once stopping begins.
                ProgressTimer.runUntil(300, this);
                // Keeps looping only while worker still refers to this thread; otherwise it clears
                // running, which releases stopAndRedraw's wait.
                if (this.worker != null && (this.worker == null || this.worker.equals(currentThread))) {
                    continue;
                }
                this.running = false;
                return;
            }
        }
        this.running = false;
    }

    @Override
    public final void setTop(final int y) {
        super.setTop(y);
        BitmapFont textLayout;
        if (InputField.cachedFont == null) {
            textLayout = ImageFactory.getSizedAlt(InputField.fontId);
        }
        else {
            textLayout = InputField.cachedFont;
        }
        this.topY = this.bounds.y + 3 + textLayout.height;
    }

    /**
     * Removes the last character, re-encodes, repaints on both surfaces, flushes and notifies the
     * listener; it does nothing on empty text. Mode 2 repaints with paintDirect.
     */
    public void backspace() {
        if (this.mode == 2) {
            if (this.text.length() != 0) {
                this.text.deleteCharAt(this.text.length() - 1);
                this.refreshText();
                this.paintDirect(GameViewer.getViewerGraphics());
                if (this.context != null) {
                    this.paintDirect(this.context.getGraphics());
                }
                GameViewer.flushCurrent();
                if (this.listener != null) {
                    this.listener.onComplete();
                }
            }
        }
        else {
            if (this.text.length() == 0) {
                return;
            }
            this.text.deleteCharAt(this.text.length() - 1);
            this.refreshText();
            this.paintContent(GameViewer.getViewerGraphics());
            if (this.context != null) {
                this.paintContent(this.context.getGraphics());
            }
            GameViewer.flushCurrent();
            if (this.listener != null) {
                this.listener.onComplete();
            }
        }
    }

    /**
     * Replaces the buffer instead of emptying it, so a buffer handed out by getText or passed to
     * setText is no longer linked to the field.
     */
    public void clearText() {
        this.text = new StringBuffer();
        this.refreshText();
    }

    /**
     * Appends a character unless the text already holds maxLength characters. For example, with
     * limit 4, "abcd" plus 'e' stays "abcd" and nothing is repainted.
     */
    public void appendChar(final char c) {
        if (this.isFull()) {
            return;
        }
        if (this.mode == 2) {
            this.text.append(c);
            this.refreshText();
            this.paintDirect(GameViewer.getViewerGraphics());
            if (this.context != null) {
                this.paintDirect(this.context.getGraphics());
            }
            GameViewer.flushCurrent();
            // Resets the repeat guard so that the next replaceChar, for any character, overwrites
            // this new one.
            this.lastChar = '_';
        }
        else {
            this.text.append(c);
            this.refreshText();
            this.paintContent(GameViewer.getViewerGraphics());
            if (this.context != null) {
                this.paintContent(this.context.getGraphics());
            }
            GameViewer.flushCurrent();
            this.lastChar = '_';
        }
    }

    /**
     * Overwrites the last character during multi-tap cycling. A character equal to lastChar is
     * skipped. On empty text setCharAt throws, and the exception is caught and printed with the
     * text left as it was.
     */
    public void replaceChar(final char lastChar) {
        // isFull is checked here as well, so once the text reaches maxLength its last character is
        // not replaced.
        if (this.isFull()) {
            return;
        }
        if (this.mode == 2) {
            if (lastChar == this.lastChar) {
                return;
            }
            this.lastChar = lastChar;
            try {
                this.text.setCharAt(this.text.length() - 1, lastChar);
                this.refreshText();
                this.paintDirect(GameViewer.getViewerGraphics());
                if (this.context != null) {
                    this.paintDirect(this.context.getGraphics());
                }
                GameViewer.flushCurrent();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            if (lastChar == this.lastChar) {
                return;
            }
            this.lastChar = lastChar;
            try {
                this.text.setCharAt(this.text.length() - 1, lastChar);
                this.refreshText();
                this.paintContent(GameViewer.getViewerGraphics());
                if (this.context != null) {
                    this.paintContent(this.context.getGraphics());
                }
                GameViewer.flushCurrent();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A null buffer never counts as full.
     */
    private boolean isFull() {
        return this.text != null && this.text.length() >= this.maxLength;
    }

    /**
     * Stores the listener and hands it to the input handler, if one exists, so both report through
     * the same callback.
     */
    public final void setListener(final CompletionListener listener) {
        this.listener = listener;
        if (this.inputHandler != null) {
            this.inputHandler.setListener(listener);
        }
    }

    @Override
    public boolean handlePointer(final int x, final int y) {
        return this.mode == 2 && false;
    }

    @Override
    public boolean containsPoint(final int x, final int y) {
        if (this.mode == 2) {
            if (this.enabled) {
                final BaseForm currentForm;
                (currentForm = GameViewer.getCurrentForm()).onHide();
                Application.appViewer.setForm(new TextEditorForm(currentForm, this, 0, this.mode));
                return true;
            }
            return false;
        }
        else {
            if (this.enabled) {
                final BaseForm currentForm;
                (currentForm = GameViewer.getCurrentForm()).onHide();
                Application.appViewer.setForm(new TextEditorForm(currentForm, this, 0, this.mode));
                return true;
            }
            return false;
        }
    }

    public final void lock() {
        this.locked = true;
    }

    /**
     * Text already longer than the new limit is kept; only later appends and replacements are
     * refused.
     */
    public final void setLimit(final int maxLength) {
        this.maxLength = maxLength;
    }

    public final void setEditable(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Polled through the blink wait in run; it turns true once stopAndRedraw has cleared worker or
     * the field is no longer disabled.
     */
    @Override
    public final boolean isCancelled() {
        return this.worker == null || !this.isDisabled();
    }

    /**
     * Appends without the length check, repaint or listener call; only the encoding and the repeat
     * guard are updated.
     */
    public void appendCharRaw(final char c) {
        this.text.append(c);
        this.refreshText();
        this.lastChar = '_';
    }

    /**
     * Removes the last character and re-encodes, without repainting or notifying the listener;
     * empty text is left unchanged.
     */
    public void deleteLast() {
        if (this.text.length() == 0) {
            return;
        }
        this.text.deleteCharAt(this.text.length() - 1);
        this.refreshText();
    }

    /**
     * Keeps the caller's buffer by reference and encodes it now; later outside edits show only
     * after another refreshText.
     */
    public void setText(final StringBuffer text) {
        this.text = text;
        this.refreshText();
    }

    /**
     * Mode 2 painting: the box with no skin offset, then text clipped to the interior. Example:
     * boxWidth 168 means text under 184 pixels starts at textX-166 from the left, and wider text
     * is right-aligned at textX-7.
     */
    private void paintDirect(final Graphics graphics) {
        if (Application.hasLowMemory) {
            final Rect rect = new Rect(this.textX - this.boxWidth, this.topY, this.boxWidth, InputField.itemHeight);
            graphics.setColor(InputField.shadowColor);
            rect.fill(graphics);
            graphics.setColor(InputField.borderColor);
            rect.drawOutline(graphics);
        }
        else {
            graphics.drawImage(this.boxImage, this.textX, this.topY, 24);
        }
        final int measureText = this.measureText();
        final BitmapFont font = this.getFont();
        final ClipScope clipScope = new ClipScope(graphics);
        if (Application.hasLowMemory) {
            clipScope.clipTo(this.textX - this.boxWidth + 2, this.topY + 2, this.boxWidth - 3 - 2, InputField.itemHeight - 4);
        }
        else {
            clipScope.clipTo(this.textX - this.boxWidth + 2, this.topY + 2, this.boxWidth - 3 - 2, this.boxImage.getHeight() - 4);
        }
        // In this path shorter text starts from the left edge of the box, and only text longer
        // than the box width plus 16 pixels is right-aligned.
        if (measureText < this.boxWidth + 16) {
            font.drawPart(graphics, this.topY, this.textX - this.boxWidth + 2, this.encodedText);
        }
        else {
            font.drawPartRightAligned(graphics, this.topY, this.textX - 3 - 4, this.encodedText);
        }
        clipScope.restoreClip();
    }

    static {
        // Statics not assigned here keep the Java defaults of 0, null or false until assigned.
        InputField.fontId = 1;
        InputField.fontStyle = 0;
        InputField.initialized = false;
        InputField.focusColor = 14737389;
    }
}
