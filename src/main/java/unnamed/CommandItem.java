/*
 * Draws one selectable row: a caption right-aligned on the first line, and the chosen label
 * right-aligned on the line below it. Choosing a value goes through a MenuScreen. setBounds fills
 * the font that all rows share through InputField.cachedFont. paint uses that font and falls back
 * to ImageFactory.getSizedAlt when it is still null. Font type 3 replaces whichever font was
 * picked with LatinFont12. Key -5, or a touch while isDisabled() is true, opens a MenuScreen over
 * the current form, seeded with selectedIndex. The chosen index and text come back through
 * setSelection and show on the next paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public class CommandItem extends ImagePanel {
   private BitmapFont font;
   private int iconOffset;
   private int textOffset;
   private Image lookupImage;
   private int selectedIndex;
   private String label;

   /**
    * The shared font is created once, by the first row laid out, and every later row reuses it.
    * With the fixed icon offset of 3, the right text margin is 3 * 3 = 9.
    */
   public final void setBounds(int x, int width) {
      super.setBounds(x, width);
      this.iconOffset = 3;
      // The condition reduces to "not low memory, or screen wider than 300 px". On a narrow
      // low-memory screen no cached font is made, and paint falls back to getSizedAlt each time.
      if(!Application.hasLowMemory || Application.hasLowMemory && GameViewer.getViewerWidth() > 300) {
         if(InputField.cachedFont == null) {
            if(RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
               InputField.cachedFont = ImageFactory.newSmall(InputField.fontId);
               if(ImageFactory.type == 3) {
                  // Type 3 always replaces the factory font with LatinFont12's choice.
                  InputField.cachedFont = LatinFont12.getInstance(InputField.fontId);
               }
            } else {
               // Outside the normal record store mode the alternative face is used instead of the
               // small one.
               InputField.cachedFont = ImageFactory.newAlt(InputField.fontId);
               if(ImageFactory.type == 3) {
                  InputField.cachedFont = LatinFont12.getInstance(InputField.fontId);
               }
            }
         }
      }

      this.font = InputField.cachedFont;
      this.textOffset = 3 * this.iconOffset;
   }

   /**
    * x is a horizontal scroll offset. It is subtracted from bounds.x for drawing and added back on
    * the last line, so bounds stays in layout coordinates between calls. Any early return added
    * here would leave the row shifted.
    */
   public final void paint(Graphics g, int y, int x) {
      this.bounds.y = y;
      this.bounds.x = this.bounds.x - x;
      if(this.codes != null) {
         BitmapFont theme;
         if(this.font == null) {
            theme = ImageFactory.getSizedAlt(InputField.fontId);
         } else {
            theme = this.font;
         }

         if(ImageFactory.type == 3) {
            theme = LatinFont12.getInstance(InputField.fontId);
         }

         // The returned drawn width places the lookup image just to the left of the caption.
         int textWidth = theme.drawPartRightAligned(g, this.bounds.y + this.iconOffset, this.bounds.x + this.bounds.width - this.textOffset, this.codes);
         if(this.isDisabled()) {
            // The image is loaded lazily, once per row. For type 1 the first asset is loaded and
            // then replaced by the alternative one.
            if(this.lookupImage == null) {
               this.lookupImage = ImageLoader.loadImage("/components/lookup/se.bin");
               if(ImageFactory.type == 1) {
                  this.lookupImage = ImageLoader.loadImage("/components/lookup/sea.bin");
               }
            }

            // Anchor 24 is RIGHT|TOP, so the image's right edge touches the caption's left edge, 9
            // px plus textWidth in from the right.
            g.drawImage(this.lookupImage, this.bounds.getRight() - this.textOffset - textWidth, this.bounds.y + this.iconOffset, 24);
         }
      }

      // ClipScope keeps the previous clip, which restoreClip puts back after the label is drawn.
      ClipScope scope = new ClipScope(g);
      BitmapFont labelFont;
      if(InputField.cachedFont == null) {
         labelFont = ImageFactory.getSizedAlt(InputField.fontId);
      } else {
         labelFont = InputField.cachedFont;
      }

      if(ImageFactory.type == 3) {
         labelFont = LatinFont12.getInstance(InputField.fontId);
      }

      // The clip starts one font height below the caption, so the label can only draw on the
      // second line of the row.
      scope.clipTo(this.bounds.x + this.iconOffset, this.bounds.y + labelFont.height + this.iconOffset, this.bounds.getRight() - this.iconOffset, this.bounds.height);
      if(this.label != null && this.label.length() > 0) {
         labelFont.drawPartRightAligned(g, this.bounds.y + labelFont.height + this.iconOffset, this.bounds.x + this.bounds.width - this.textOffset, labelFont.encodeString(this.label));
      }

      scope.restoreClip();
      this.bounds.x += x;
   }

   public final boolean handleKey(int keyCode, boolean down) {
      // Key -5 opens the menu and consumes the key. Every other key goes to ImagePanel.
      if(keyCode == -5) {
         MenuScreen menu = new MenuScreen((BufferedScreen)GameViewer.getCurrentForm(), this, null, this.selectedIndex);
         Application.appViewer.setForm(menu);
         return true;
      } else {
         return super.handleKey(keyCode, down);
      }
   }

   /**
    * Touch never acts here. Touch selection goes through containsPoint instead.
    */
   public final boolean handlePointer(int x, int y) {
      return false;
   }

   /**
    * Called with the chosen row index and text. The index seeds the next MenuScreen, and a null or
    * empty label draws nothing.
    */
   public final void setSelection(int selectedIndex, String label) {
      this.selectedIndex = selectedIndex;
      this.label = label;
   }

   /**
    * While isDisabled() is true, a touch opens the same menu as key -5 and reports the point as
    * handled.
    */
   public final boolean containsPoint(int x, int y) {
      if(this.isDisabled()) {
         MenuScreen menu = new MenuScreen((BufferedScreen)GameViewer.getCurrentForm(), this, null, this.selectedIndex);
         Application.appViewer.setForm(menu);
         return true;
      } else {
         return false;
      }
   }
}
