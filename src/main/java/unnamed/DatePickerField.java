/*
 * Edits a date as three separately focused slots, year, month and day, drawn inside a stretched
 * box image with "/" separators between them. setBounds computes the slot positions from font
 * widths and needs to run before painting or hit testing. Digits from keys or raw input go into
 * the focused slot's buffer. Starting a slot clears it, and filling it (four digits for year, two
 * for month and day) advances focus and commits all three buffers into the date with clamping.
 * Direction keys and taps on a slot commit and move focus, and each visible change repaints to the
 * viewer and, when set, to the context's graphics before flushing.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * Date input split into year, month and day slots, selected by focusIndex 0, 1 and 2. The editing
 * flag means the focused slot's digits are being retyped.
 */
public final class DatePickerField extends InputField
{
    private int focusIndex;
    private boolean editing;
    /**
     * Shared by every instance: the fill colour drawn behind the focused slot when that slot is
     * not being edited.
     */
    public static int backgroundColor = 9483725;
    /**
     * Working date; setEditing writes the parsed buffers back into its year, month and day fields.
     */
    private Date date;
    /**
     * Left edge of the box holding the three slots; yearX, monthX and dayX are all derived from it
     * in setBounds.
     */
    private int fieldsX;
    private int yearX;
    private int yearWidth;
    private int monthX;
    private int monthWidth;
    private int dayX;
    private int dayWidth;
    /**
     * Width of the separator glyph plus 6, used as the gap between neighbouring slots.
     */
    private int separatorGap;
    private short[] separator;
    /**
     * Digits for each slot, as typed or as copied from the date by updateInputs, without zero
     * padding, so month 3 is held as "3".
     */
    private StringBuffer yearInput;
    private StringBuffer monthInput;
    private StringBuffer dayInput;
    
    public DatePickerField(final ItemScrollList itemScrollList, final String title, final short[] labelCodes, final Date date) {
        super(labelCodes);
        focusIndex = 0;
        editing = false;
        // With no context, input repaints go only to the viewer's graphics.
        context = null;
        if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
            textRenderer = ImageFactory.getSmall();
        }
        else {
            textRenderer = ImageFactory.getAlt();
        }
        // With no date given, the default depends on ImageFactory.type. A given date
        // goes through new Date(date) instead of being kept as is.
        if (date == null) {
            if (ImageFactory.type == 0) {
                this.date = Item.persianToday();
            }
            else if (ImageFactory.type == 1) {
                this.date = PersianCalendar.gregorianToHijri(TreeNode.createDate());
            }
            else {
                this.date = TreeNode.createDate();
            }
        }
        else {
            this.date = new Date(date);
        }
        updateInputs();
    }
    
    private void updateInputs() {
        // encodedText holds the whole date as glyphs for the single-string display in paint, and
        // the buffers are reset so a later commit reparses the current date rather than old
        // digits.
        encodedText = textRenderer.encodeBuffer(new StringBuffer(date.toString()));
        yearInput = new StringBuffer(String.valueOf(date.year));
        monthInput = new StringBuffer(String.valueOf(date.month));
        dayInput = new StringBuffer(String.valueOf(date.day));
    }
    
    public final void setBounds(final int x, final int width) {
        // Height is the shared row height; y is filled in at paint time.
        bounds = new Rect(x, 0, width, ItemScrollList.rowHeight);
        try {
            separator = textRenderer.encodeBuffer(new StringBuffer("/"));
            separatorGap = textRenderer.measure(separator) + 6;
            // Slot widths are the measured widths of "8888" and "88"; the day slot reuses the
            // month width.
            yearWidth = textRenderer.measure(textRenderer.encodeBuffer(new StringBuffer("8888")));
            monthWidth = textRenderer.measure(textRenderer.encodeBuffer(new StringBuffer("88")));
            dayWidth = monthWidth;
            // The box holds three slots, two gaps and 6 pixels of padding on each side; slots of
            // 40, 20 and 20 with a gap of 10 give 40 + 10 + 20 + 10 + 20 + 12 = 112.
            boxWidth = yearWidth + separatorGap + monthWidth + separatorGap + dayWidth + 12;
            if (!Application.hasLowMemory) {
                // Stretched box images live in a static table shared by all input fields and keyed
                // by width, so fields of equal width reuse one image; low-memory devices skip the
                // image.
                if (InputField.imageCache == null) {
                    InputField.imageCache = new Hashtable();
                }
                boxImage = (Image)InputField.imageCache.get(new Integer(boxWidth));
                if (boxImage == null) {
                    boxImage = GraphicsUtil.stretchWidth(boxWidth, Image.createImage(InputField.boxImagePath), 10, 10);
                    InputField.imageCache.put(new Integer(boxWidth), boxImage);
                }
            }
            loadFont();
            // In both branches textX ends up as the right edge of the box: after the icon and the
            // box when highlighted, near the row's right edge otherwise.
            if (highlighted) {
                textOffset = 9;
                textX = bounds.x + textOffset + boxWidth + ((iconImage == null) ? 3 : iconImage.getWidth());
            }
            else {
                textOffset = ((iconImage == null) ? 3 : (9 + iconImage.getWidth()));
                textX = bounds.x + bounds.width - textOffset + 3;
            }
            fieldsX = textX - boxWidth;
            // The low-memory layout moves the box and its text 5 pixels left.
            if (Application.hasLowMemory) {
                textX -= 5;
                fieldsX -= 5;
            }
            // Slots start 6 pixels in from the box edge, matching the padding counted into
            // boxWidth.
            yearX = fieldsX + 6;
            monthX = yearX + yearWidth + separatorGap;
            dayX = monthX + monthWidth + separatorGap;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void paintItem(final Graphics graphics, final int n, final int n2) {
        // paintItem draws at a fixed y of 10, unlike paint, which takes y from the caller; topY
        // puts the slot text one font height plus 3 below bounds.y.
        bounds.y = 10;
        topY = bounds.y + 3 + textRenderer.height;
        this.paintDirect(graphics);
    }
    
    /**
     * Shifts every x left by offsetX, paints, then shifts back so the stored layout is unchanged.
     * An exception from paint would leave the positions shifted.
     */
    @Override
    public final void paint(final Graphics graphics, final int y, final int offsetX) {
        bounds.y = y;
        topY = bounds.y + 3 + textRenderer.height;
        fieldsX -= offsetX;
        bounds.x -= offsetX;
        textX -= offsetX;
        yearX -= offsetX;
        monthX -= offsetX;
        dayX -= offsetX;
        this.paint(graphics);
        yearX += offsetX;
        monthX += offsetX;
        dayX += offsetX;
        bounds.x += offsetX;
        textX += offsetX;
        fieldsX += offsetX;
    }
    
    @Override
    protected final void paintContent(final Graphics graphics) {
        this.paintBackground(graphics);
        this.paintDirect(graphics);
    }
    
    private void paintDirect(final Graphics graphics) {
        BitmapFont colorTheme;
        // On low-memory devices a font sized by fontStyle replaces the field's renderer.
        if (Application.hasLowMemory) {
            colorTheme = ImageFactory.getSizedAlt(fontStyle);
        }
        else {
            colorTheme = textRenderer;
        }
        graphics.setColor(DatePickerField.backgroundColor);
        colorTheme.setColor(0);
        // A slot being edited shows its raw typed digits left-aligned with no fill; any other slot
        // shows the date's value centred, and the focused one sits on a filled bar.
        if (editing && focusIndex == 0) {
            (Application.hasLowMemory ? ImageFactory.getSizedAlt(fontStyle) : textRenderer).drawPart(graphics, topY, yearX, textRenderer.encodeBuffer(yearInput));
        }
        else {
            if (focusIndex == 0) {
                graphics.fillRect(yearX, topY + 4, yearWidth, textRenderer.height - 6);
            }
            colorTheme.drawPartCenterAligned(graphics, topY, yearX + yearWidth / 2, textRenderer.encodeBuffer(new StringBuffer(String.valueOf(date.year))));
        }
        // The separator is centred in the gap: the gap runs from yearX + yearWidth to monthX, so
        // half its width is taken off monthX.
        colorTheme.drawPartCenterAligned(graphics, topY, monthX - (monthX - yearX - yearWidth) / 2, separator);
        if (editing && focusIndex == 1) {
            (Application.hasLowMemory ? ImageFactory.getSizedAlt(fontStyle) : textRenderer).drawPart(graphics, topY, monthX, textRenderer.encodeBuffer(monthInput));
        }
        else {
            if (focusIndex == 1) {
                graphics.fillRect(monthX, topY + 4, monthWidth, textRenderer.height - 6);
            }
            // Month and day are zero-padded to two digits for display while the year is not, so
            // month 3 shows as "03".
            colorTheme.drawPartCenterAligned(graphics, topY, monthX + monthWidth / 2, textRenderer.encodeBuffer(new StringBuffer((date.month < 10) ? ("0" + date.month) : String.valueOf(date.month))));
        }
        colorTheme.drawPartCenterAligned(graphics, topY, dayX - (dayX - monthX - monthWidth) / 2, separator);
        if (editing && focusIndex == 2) {
            (Application.hasLowMemory ? ImageFactory.getSizedAlt(fontStyle) : textRenderer).drawPart(graphics, topY, dayX, textRenderer.encodeBuffer(dayInput));
        }
        else {
            if (focusIndex == 2) {
                graphics.fillRect(dayX, topY + 4, dayWidth, textRenderer.height - 6);
            }
            colorTheme.drawPartCenterAligned(graphics, topY, dayX + dayWidth / 2, textRenderer.encodeBuffer(new StringBuffer((date.day < 10) ? ("0" + date.day) : String.valueOf(date.day))));
        }
    }
    
    public final void appendChar(final char c) {
        // The first digit in a slot turns editing on, which clears that slot's buffer and zeroes
        // its date field, so typing replaces the value instead of extending it.
        if (!editing) {
            setEditing(true);
        }
        switch (focusIndex) {
            case 0: {
                yearInput.append(c);
                // A full year moves focus to the month and commits. Month and day commit at two
                // digits, and a full day wraps focus back to the year because (2 + 1) % 3 = 0.
                if (yearInput.length() == 4) {
                    focusIndex = (focusIndex + 1) % 3;
                    setEditing(false);
                    break;
                }
                break;
            }
            case 1: {
                monthInput.append(c);
                if (monthInput.length() == 2) {
                    focusIndex = (focusIndex + 1) % 3;
                    setEditing(false);
                    break;
                }
                break;
            }
            case 2: {
                dayInput.append(c);
                if (dayInput.length() == 2) {
                    focusIndex = (focusIndex + 1) % 3;
                    setEditing(false);
                    break;
                }
                break;
            }
        }
        // Repaint to the viewer and, if a context is attached, to its graphics as well, then flush
        // once.
        this.paintContent(GameViewer.getViewerGraphics());
        if (context != null) {
            this.paintContent(context.getGraphics());
        }
        GameViewer.flushCurrent();
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        synchronized (paintLock) {
            if (iconImage != null) {
                if (highlighted) {
                    // Anchor 24 is Graphics.TOP | Graphics.RIGHT, so the x given is the icon's
                    // right edge: its own width plus 3 when highlighted, 3 in from the row's right
                    // edge otherwise.
                    graphics.drawImage(iconImage, iconImage.getWidth() + 3, bounds.y + 3, 24);
                }
                else {
                    graphics.drawImage(iconImage, bounds.x + bounds.width - 3, bounds.y + 3, 24);
                }
            }
            this.paintLabel(graphics);
            // A disabled field shows the three slots. An enabled one shows the whole encoded date
            // as one string, placed after the icon when highlighted and otherwise right-aligned to
            // textX - 3.
            if (isDisabled()) {
                this.paintContent(graphics);
            }
            else {
                final BitmapFont colorTheme = Application.hasLowMemory ? ImageFactory.getSizedAlt(InputField.fontId) : InputField.cachedFont;
                if (highlighted) {
                    colorTheme.drawPart(graphics, bounds.y + colorTheme.height + 3, ((iconImage == null) ? 0 : iconImage.getWidth()) + 3, encodedText);
                }
                else {
                    colorTheme.drawPartRightAligned(graphics, topY, textX - 3, encodedText);
                }
            }
        }
    }
    
    /**
     * Nothing runs here, and drawCursor below is empty as well; the focus bar marks the active
     * slot instead of a cursor.
     */
    @Override
    public final void run() {
    }
    
    /**
     * Keys -4 and -3 commit and move focus forward or back. Keys -2 and -1 commit and return false
     * so the key passes on, and '0' to '9' (48 to 57) go to appendChar.
     */
    public final boolean handleKey(final int keyCode, final boolean repeated) {
        switch (keyCode) {
            case -4: {
                setEditing(false);
                focusIndex = (focusIndex + 1) % 3;
                this.paintContent(GameViewer.getViewerGraphics());
                if (context != null) {
                    this.paintContent(context.getGraphics());
                }
                GameViewer.flushCurrent();
                return true;
            }
            case -3: {
                setEditing(false);
                // Java's % keeps the sign, so from slot 0 this yields -1 and the correction below
                // wraps it to 2.
                focusIndex = (focusIndex - 1) % 3;
                if (focusIndex < 0) {
                    focusIndex += 3;
                }
                this.paintContent(GameViewer.getViewerGraphics());
                if (context != null) {
                    this.paintContent(context.getGraphics());
                }
                GameViewer.flushCurrent();
                return true;
            }
            case -2:
            case -1: {
                setEditing(false);
                return false;
            }
            default: {
                if (keyCode >= 48 && keyCode < 58) {
                    this.appendChar((char)keyCode);
                    return true;
                }
                return false;
            }
        }
    }
    
    /**
     * Turning editing on clears only the focused slot. Turning it off parses all three buffers
     * whatever the focus, applies the clamps and re-encodes the display text.
     */
    private void setEditing(final boolean editing) {
        this.editing = editing;
        if (this.editing) {
            switch (focusIndex) {
                case 0: {
                    date.year = 0;
                    yearInput = new StringBuffer();
                    break;
                }
                case 1: {
                    date.month = 0;
                    monthInput = new StringBuffer();
                    break;
                }
                case 2: {
                    date.day = 0;
                    dayInput = new StringBuffer();
                    break;
                }
            }
        }
        else {
            date.year = Integer.valueOf(yearInput.toString());
            date.month = Integer.valueOf(monthInput.toString());
            date.day = Integer.valueOf(dayInput.toString());
            // A year under 100 is taken as an offset from 1300, so typing "2" and then moving away
            // gives 1302.
            if (date.year < 100) {
                date.year = 1300 + date.year;
            }
            // Month and day are clamped to 1..12 and 1..31, so "15" as a month becomes 12 and "00"
            // as a day becomes 1.
            if (date.month == 0) {
                date.month = 1;
            }
            if (date.day == 0) {
                date.day = 1;
            }
            if (date.month > 12) {
                date.month = 12;
            }
            if (date.day > 31) {
                date.day = 31;
            }
            encodedText = textRenderer.encodeBuffer(new StringBuffer(date.toString()));
        }
    }
    
    @Override
    protected final void drawCursor(final boolean visible) {
    }
    
    @Override
    public final void enable() {
        // A pending edit is committed and focus returns to the year slot on enable.
        super.enable();
        setEditing(false);
        focusIndex = 0;
    }
    
    /**
     * Commits any pending edit first. The returned object is the field's own date, so changing it
     * changes what the field holds.
     */
    public final Date getDate() {
        setEditing(false);
        return date;
    }
    
    @Override
    public final boolean handlePointer(final int x, final int y) {
        // The hit areas are the same rectangles as the focus bars drawn in paintDirect.
        final Rect yearRect = new Rect(yearX, topY + 4, yearWidth, textRenderer.height - 6);
        final Rect monthRect = new Rect(monthX, topY + 4, monthWidth, textRenderer.height - 6);
        final Rect dayRect = new Rect(dayX, topY + 4, dayWidth, textRenderer.height - 6);
        if (yearRect.contains(x, y)) {
            setEditing(false);
            focusIndex = 0;
            this.paintContent(GameViewer.getViewerGraphics());
            if (context != null) {
                this.paintContent(context.getGraphics());
            }
            // This flush goes through Application.appViewer rather than GameViewer.flushCurrent.
            Application.appViewer.flushGraphics();
            return true;
        }
        if (monthRect.contains(x, y)) {
            setEditing(false);
            focusIndex = 1;
            this.paintContent(GameViewer.getViewerGraphics());
            if (context != null) {
                this.paintContent(context.getGraphics());
            }
            Application.appViewer.flushGraphics();
            return true;
        }
        if (dayRect.contains(x, y)) {
            setEditing(false);
            focusIndex = 2;
            this.paintContent(GameViewer.getViewerGraphics());
            if (context != null) {
                this.paintContent(context.getGraphics());
            }
            Application.appViewer.flushGraphics();
            return true;
        }
        // A tap outside all three slots falls back to the inherited handling.
        return super.handlePointer(x, y);
    }
    
    @Override
    public final boolean containsPoint(final int x, final int y) {
        // The point is not tested. An enabled field hides the current form and opens a
        // TextEditorForm over it for this field, and a disabled one returns false.
        if (enabled) {
            final BaseForm currentForm = GameViewer.getCurrentForm();
            currentForm.onHide();
            Application.appViewer.setForm(new TextEditorForm(currentForm, this, 2));
            return true;
        }
        return false;
    }
    
    public final boolean handleTouchDown(final int x, final int y) {
        // Same slot hit test as handlePointer, but without repainting.
        final Rect yearRect = new Rect(yearX, topY + 4, yearWidth, textRenderer.height - 6);
        final Rect monthRect = new Rect(monthX, topY + 4, monthWidth, textRenderer.height - 6);
        final Rect dayRect = new Rect(dayX, topY + 4, dayWidth, textRenderer.height - 6);
        if (yearRect.contains(x, y)) {
            setEditing(false);
            focusIndex = 0;
            return true;
        }
        if (monthRect.contains(x, y)) {
            setEditing(false);
            focusIndex = 1;
            return true;
        }
        if (dayRect.contains(x, y)) {
            setEditing(false);
            focusIndex = 2;
            return true;
        }
        return false;
    }
    
    @Override
    public final void appendCharRaw(final char c) {
        // Same slot filling and commit as appendChar but with no repaint, which is left to the
        // caller.
        if (!editing) {
            setEditing(true);
        }
        switch (focusIndex) {
            case 0: {
                yearInput.append(c);
                if (yearInput.length() == 4) {
                    focusIndex = (focusIndex + 1) % 3;
                    setEditing(false);
                    break;
                }
                break;
            }
            case 1: {
                monthInput.append(c);
                if (monthInput.length() == 2) {
                    focusIndex = (focusIndex + 1) % 3;
                    setEditing(false);
                    break;
                }
                break;
            }
            case 2: {
                dayInput.append(c);
                if (dayInput.length() == 2) {
                    focusIndex = (focusIndex + 1) % 3;
                    setEditing(false);
                    break;
                }
                break;
            }
        }
    }
    
    public final void setDate(final Date date) {
        // Unlike the constructor, the given date is kept as is rather than wrapped in a new Date,
        // so later edits write into the caller's object.
        this.date = date;
        this.updateInputs();
    }
    
    public final void setText(final StringBuffer sb) {
        // The whole string goes to the Date(String) constructor, and then the buffers and display
        // text are rebuilt from the result.
        date = new Date(sb.toString());
        this.updateInputs();
    }
}
