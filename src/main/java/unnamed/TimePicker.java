/*
 * Edits the hours and minutes of a Clock as two sub-fields, with focus 0 for hours and 1 for
 * minutes. Digits go into hourBuffer or minuteBuffer. setEditing(true) clears the focused part
 * before typing starts. setEditing(false) parses both buffers, clamps them to 23 and 59, and
 * re-encodes the summary text. After two digits in a field, focus moves to the other field and the
 * input is committed. While isDisabled() is true, paint shows the boxed fields with a highlight on
 * the focused one; otherwise it shows only the right-aligned summary. A touch while enabled opens
 * a TextEditorForm for this field.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.BaseForm;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public final class TimePicker extends InputField {
   private int focus = 0;
   /**
    * True while the focused buffer holds digits that have not yet been parsed into time.
    */
   private boolean editing = false;
   private Clock time;
   /**
    * fieldsX is the left edge of the box; hourX and minuteX are the left edges of the two parts.
    */
   private int fieldsX;
   private int hourX;
   private int hourWidth;
   private int minuteX;
   private int minuteWidth;
   private int colonWidth;
   private short[] colonText;
   private StringBuffer hourBuffer;
   private StringBuffer minuteBuffer;

   /**
    * Works on a copy of initial, or on a new Clock when initial is null, so the caller's Clock is
    * not changed by typing.
    */
   public TimePicker(ItemScrollList itemScrollList, String title, short[] labelCodes, Clock initial) {
      super(labelCodes);
      this.context = null;
      if(RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
         this.textRenderer = ImageFactory.getSmall();
      } else {
         this.textRenderer = ImageFactory.getAlt();
      }

      if(initial == null) {
         this.time = new Clock();
      } else {
         this.time = new Clock(initial);
      }

      this.updateInputs();
   }

   /**
    * The buffers hold unpadded numbers; for example, hours 7 gives "7". encodedText holds the full
    * summary string.
    */
   private void updateInputs() {
      this.encodedText = this.textRenderer.encodeBuffer(new StringBuffer(this.time.toString()));
      this.hourBuffer = new StringBuffer(String.valueOf(this.time.hours));
      this.minuteBuffer = new StringBuffer(String.valueOf(this.time.minutes));
   }

   /**
    * Both fields get the width of "88". The box is hour + colon + minute + 12, with 6 px of
    * padding on each side. With a digit pair of 14 px and a colon of 4 + 6 = 10, the box is 50 px.
    */
   public final void setBounds(int x, int width) {
      this.bounds = new Rect(x, 0, width, ItemScrollList.rowHeight);

      try {
         this.colonText = this.textRenderer.encodeBuffer(new StringBuffer(":"));
         this.colonWidth = this.textRenderer.measure(this.colonText) + 6;
         StringBuffer twoDigits = new StringBuffer("88");
         this.hourWidth = this.textRenderer.measure(this.textRenderer.encodeBuffer(twoDigits));
         this.minuteWidth = this.hourWidth;
         this.boxWidth = this.hourWidth + this.colonWidth + this.minuteWidth + 12;
         if(!Application.hasLowMemory) {
            if(this.imageCache == null) {
               this.imageCache = new Hashtable();
            }

            // Stretched box images are cached by width, so a later layout with the same width
            // reuses the image.
            this.boxImage = (Image)this.imageCache.get(new Integer(this.boxWidth));
            if(this.boxImage == null) {
               this.boxImage = GraphicsUtil.stretchWidth(this.boxWidth, Image.createImage(this.boxImagePath), 10, 10);
               this.imageCache.put(new Integer(this.boxWidth), this.boxImage);
            }
         }

         this.loadFont();
         // textOffset is 3 with no icon, or the icon width plus 9.
         this.textOffset = this.iconImage == null?3:9 + this.iconImage.getWidth();
         this.textX = this.bounds.x + this.bounds.width - this.textOffset + 3;
         // The box is right-aligned so that it ends at textX. On low memory, both move 5 px left.
         this.fieldsX = this.textX - this.boxWidth;
         if(Application.hasLowMemory) {
            this.textX -= 5;
            this.fieldsX -= 5;
         }

         // Hours sit 6 px inside the box, and minutes follow after the hour width and the colon.
         this.hourX = this.fieldsX + 6;
         this.minuteX = this.hourX + this.hourWidth + this.colonWidth;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   protected final void paintContent(Graphics g) {
      this.paintBackground(g);
      this.paintDirect(g);
   }

   /**
    * A field being typed shows its raw buffer, left-aligned. Otherwise the field shows its
    * zero-padded value centred, and the focused one gets a filled highlight in
    * DatePickerField.backgroundColor behind it.
    */
   private void paintDirect(Graphics g) {
      BitmapFont font;
      if(Application.hasLowMemory) {
         font = ImageFactory.getSizedAlt(this.fontStyle);
      } else {
         font = this.textRenderer;
      }

      g.setColor(DatePickerField.backgroundColor);
      font.setColor(0);
      BitmapFont editFont;
      if(this.editing && this.focus == 0) {
         editFont = Application.hasLowMemory?ImageFactory.getSizedAlt(this.fontStyle):this.textRenderer;
         editFont.drawPart(g, this.topY, this.hourX, this.textRenderer.encodeBuffer(this.hourBuffer));
      } else {
         if(this.focus == 0) {
            // The highlight is inset 4 px below topY and is 6 px shorter than the text.
            // handlePointer tests taps against the same rectangle.
            g.fillRect(this.hourX, this.topY + 4, this.hourWidth, this.textRenderer.height - 6);
         }

         // Single digits are zero-padded, so 7 shows as "07".
         font.drawPartCenterAligned(g, this.topY, this.hourX + this.hourWidth / 2, this.textRenderer.encodeBuffer(new StringBuffer(this.time.hours < 10?"0" + this.time.hours:String.valueOf(this.time.hours))));
      }

      // The colon is centred in the gap between the end of the hour field and minuteX.
      font.drawPartCenterAligned(g, this.topY, this.minuteX - (this.minuteX - this.hourX - this.hourWidth) / 2, this.colonText);
      if(this.editing && this.focus == 1) {
         editFont = Application.hasLowMemory?ImageFactory.getSizedAlt(this.fontStyle):this.textRenderer;
         editFont.drawPart(g, this.topY, this.minuteX, this.textRenderer.encodeBuffer(this.minuteBuffer));
      } else {
         if(this.focus == 1) {
            g.fillRect(this.minuteX, this.topY + 4, this.minuteWidth, this.textRenderer.height - 6);
         }

         font.drawPartCenterAligned(g, this.topY, this.minuteX + this.minuteWidth / 2, this.textRenderer.encodeBuffer(new StringBuffer(this.time.minutes < 10?"0" + this.time.minutes:String.valueOf(this.time.minutes))));
      }

   }

   /**
    * The first digit starts editing and clears the focused part. The second commits both fields
    * and moves focus on. For example, with focus 0, "1" then "4" sets hours to 14 and focus to 1.
    * The result is repainted both on screen and in the context, when there is one.
    */
   public final void appendChar(char d) {
      if(!this.editing) {
         this.setEditing(true);
      }

      switch(this.focus) {
      case 0:
         this.hourBuffer.append(d);
         if(this.hourBuffer.length() == 2) {
            // (0 + 1) % 2 = 1, and from minutes it wraps back to 0.
            this.focus = (this.focus + 1) % 2;
            this.setEditing(false);
         }
         break;
      case 1:
         this.minuteBuffer.append(d);
         if(this.minuteBuffer.length() == 2) {
            this.focus = (this.focus + 1) % 2;
            this.setEditing(false);
         }
      }

      this.paintContent(GameViewer.getViewerGraphics());
      if(this.context != null) {
         this.paintContent(this.context.getGraphics());
      }

      GameViewer.flushCurrent();
   }

   /**
    * Every x position is shifted by offsetX for drawing and restored afterwards. A position added
    * to the layout must be handled in both lists.
    */
   public final void paint(Graphics g, int y, int offsetX) {
      this.bounds.y = y;
      // topY is one text height plus 3 below the row top, which is the second line of the row.
      this.topY = this.bounds.y + 3 + this.textRenderer.height;
      this.fieldsX -= offsetX;
      this.bounds.x -= offsetX;
      this.textX -= offsetX;
      this.hourX -= offsetX;
      this.minuteX -= offsetX;
      this.paint(g);
      this.hourX += offsetX;
      this.minuteX += offsetX;
      this.bounds.x += offsetX;
      this.textX += offsetX;
      this.fieldsX += offsetX;
   }

   public final void paint(Graphics g) {
      // Painting holds paintLock, so it never overlaps other code synchronized on the same lock.
      synchronized(this.paintLock) {
         if(this.iconImage != null) {
            g.drawImage(this.iconImage, this.bounds.x + this.bounds.width - 3, this.bounds.y + 3, 24);
         }

         if(this.codes != null) {
            this.paintLabel(g);
         }

         // When isDisabled() is true the editable boxes are drawn. Otherwise only the summary is
         // drawn, in the shared cached font or in the sized alternative on low memory.
         if(this.isDisabled()) {
            this.paintContent(g);
         } else {
            BitmapFont font;
            if(Application.hasLowMemory) {
               font = ImageFactory.getSizedAlt(this.fontId);
            } else {
               font = InputField.cachedFont;
            }

            font.drawPartRightAligned(g, this.topY, this.textX - 3, this.encodedText);
         }

      }
   }

   public final void run() {
   }

   /**
    * -4 and -3 commit any input and move focus forward or back, with wrap-around. -1 and -2 commit
    * and then fall through to the digit test, so they return false. Only key codes 48 to 57 ('0'
    * to '9') are appended and consumed.
    */
   public final boolean handleKey(int key, boolean repeated) {
      switch(key) {
      case -4:
         this.setEditing(false);
         this.focus = (this.focus + 1) % 2;
         this.paintContent(GameViewer.getViewerGraphics());
         if(this.context != null) {
            this.paintContent(this.context.getGraphics());
         }

         GameViewer.flushCurrent();
         return true;
      case -3:
         this.setEditing(false);
         // Java's % keeps the sign, so (0 - 1) % 2 is -1, which is corrected to 1.
         this.focus = (this.focus - 1) % 2;
         if(this.focus < 0) {
            this.focus += 2;
         }

         this.paintContent(GameViewer.getViewerGraphics());
         if(this.context != null) {
            this.paintContent(this.context.getGraphics());
         }

         GameViewer.flushCurrent();
         return true;
      case -2:
      case -1:
         this.setEditing(false);
      default:
         if(key < 48) {
            return false;
         } else if(key >= 58) {
            return false;
         } else {
            this.appendChar((char)key);
            return true;
         }
      }
   }

   protected final void drawCursor(boolean visible) {
   }

   /**
    * Starting an edit zeroes only the focused part and empties its buffer. Ending one parses both
    * buffers, so the other field keeps its last value.
    */
   private void setEditing(boolean editing) {
      this.editing = editing;
      if(this.editing) {
         switch(this.focus) {
         case 0:
            this.time.hours = 0;
            this.hourBuffer = new StringBuffer();
            break;
         case 1:
            this.time.minutes = 0;
            this.minuteBuffer = new StringBuffer();
         }

      } else {
         this.time.hours = Integer.valueOf(this.hourBuffer.toString()).intValue();
         this.time.minutes = Integer.valueOf(this.minuteBuffer.toString()).intValue();
         // Out-of-range entries are clamped rather than rejected; for example, "30" hours becomes
         // 23 and "75" minutes becomes 59.
         if(this.time.hours > 23) {
            this.time.hours = 23;
         }

         if(this.time.minutes > 59) {
            this.time.minutes = 59;
         }

         this.encodedText = this.textRenderer.encodeBuffer(new StringBuffer(this.time.toString()));
      }
   }

   public final void enable() {
      super.enable();
      // Commits pending input, so later digits start a new edit.
      this.setEditing(false);
      // Editing always resumes at the hour field.
      this.focus = 0;
   }

   /**
    * Pending digits are committed first, so a single typed "7" in the hour field becomes 7 hours.
    */
   public final Clock getTime() {
      this.setEditing(false);
      return this.time;
   }

   /**
    * Tapping either field commits the input, moves focus to that field and repaints. Taps outside
    * both go to InputField.
    */
   public final boolean handlePointer(int x, int y) {
      Rect hour = new Rect(this.hourX, this.topY + 4, this.hourWidth, this.textRenderer.height - 6);
      Rect minute = new Rect(this.minuteX, this.topY + 4, this.minuteWidth, this.textRenderer.height - 6);
      if(hour.contains(x, y)) {
         this.setEditing(false);
         this.focus = 0;
         this.paintContent(GameViewer.getViewerGraphics());
         if(this.context != null) {
            this.paintContent(this.context.getGraphics());
         }

         Application.appViewer.flushGraphics();
         return true;
      } else if(minute.contains(x, y)) {
         this.setEditing(false);
         this.focus = 1;
         this.paintContent(GameViewer.getViewerGraphics());
         if(this.context != null) {
            this.paintContent(this.context.getGraphics());
         }

         Application.appViewer.flushGraphics();
         return true;
      } else {
         return super.handlePointer(x, y);
      }
   }

   /**
    * Same hit test as handlePointer, but without repainting.
    */
   public final boolean selectField(int x, int y) {
      Rect hour = new Rect(this.hourX, this.topY + 4, this.hourWidth, this.textRenderer.height - 6);
      Rect minute = new Rect(this.minuteX, this.topY + 4, this.minuteWidth, this.textRenderer.height - 6);
      if(hour.contains(x, y)) {
         this.setEditing(false);
         this.focus = 0;
         return true;
      } else if(minute.contains(x, y)) {
         this.setEditing(false);
         this.focus = 1;
         return true;
      } else {
         return super.handlePointer(x, y);
      }
   }

   /**
    * Same digit handling as appendChar, but without repainting or flushing.
    */
   public final void appendCharRaw(char digit) {
      if(!this.editing) {
         this.setEditing(true);
      }

      switch(this.focus) {
      case 0:
         this.hourBuffer.append(digit);
         if(this.hourBuffer.length() == 2) {
            this.focus = (this.focus + 1) % 2;
            this.setEditing(false);
         }
         break;
      case 1:
         this.minuteBuffer.append(digit);
         if(this.minuteBuffer.length() == 2) {
            this.focus = (this.focus + 1) % 2;
            this.setEditing(false);
         }
      }

   }

   /**
    * Keeps the given Clock itself, unlike the constructor's copy, so later typing changes the
    * caller's object.
    */
   public final void setTime(Clock t) {
      this.time = t;
      this.updateInputs();
   }

   /**
    * When enabled, it hides the current form and shows a TextEditorForm for this field with
    * argument 3, keeping the previous form to return to.
    */
   public final boolean containsPoint(int x, int y) {
      if(this.enabled) {
         BaseForm prevForm = GameViewer.getCurrentForm();
         prevForm.onHide();
         Application.appViewer.setForm(new TextEditorForm(prevForm, this, 3));
         return true;
      } else {
         return false;
      }
   }

   /**
    * The row top is fixed at 10 and only the two fields are drawn. The x and y arguments are not
    * used.
    */
   public final void paintItem(Graphics g, int x, int y) {
      this.bounds.y = 10;
      this.topY = this.bounds.y + 3 + this.textRenderer.height;
      this.paintDirect(g);
   }
}
