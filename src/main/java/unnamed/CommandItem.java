package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * List row that shows a value and an optional label and opens a MenuScreen for its command.
 */
public class CommandItem extends ImagePanel {
   private BitmapFont indicator;
   private int iconOffset;
   private int textOffset;
   private Image lookupImage;
   private int command;
   private String label;

   public final void setBounds(int maxWidth, int maxHeight) {
      super.setBounds(maxWidth, maxHeight);
      this.iconOffset = 3;
      // The shared font is loaded unless memory is low on a screen no wider than 300 pixels.
      if(!Application.hasLowMemory || Application.hasLowMemory && GameViewer.getViewerWidth() > 300) {
         if(InputField.cachedFont == null) {
            if(RecordStoreUtil.mode == 1) {
               InputField.cachedFont = ImageFactory.newSmall(InputField.fontId);
               if(ImageFactory.type == 3) {
                  // Type 3 always replaces the factory font with LatinFont12's choice.
                  InputField.cachedFont = LatinFont12.getInstance(InputField.fontId);
               }
            } else {
               InputField.cachedFont = ImageFactory.newAlt(InputField.fontId);
               if(ImageFactory.type == 3) {
                  InputField.cachedFont = LatinFont12.getInstance(InputField.fontId);
               }
            }
         }
      }

      // May be null; painting then falls back to getSizedAlt.
      this.indicator = InputField.cachedFont;
      this.textOffset = 3 * this.iconOffset;
   }

   public final void paint(Graphics g, int y, int x) {
      this.bounds.y = y;
      // The x shift is undone at the end, so the stored bounds remain unscrolled.
      this.bounds.x = this.bounds.x - x;
      if(this.codes != null) {
         BitmapFont theme;
         if(this.indicator == null) {
            theme = ImageFactory.getSizedAlt(InputField.fontId);
         } else {
            theme = this.indicator;
         }

         if(ImageFactory.type == 3) {
            theme = LatinFont12.getInstance(InputField.fontId);
         }

         int textWidth = theme.drawPartRightAligned(g, this.bounds.y + this.iconOffset, this.bounds.x + this.bounds.width - this.textOffset, this.codes);
         if(this.isDisabled()) {
            if(this.lookupImage == null) {
               // The type 1 factory uses its own lookup image.
               this.lookupImage = ImageLoader.loadImage("/components/lookup/se.bin");
               if(ImageFactory.type == 1) {
                  this.lookupImage = ImageLoader.loadImage("/components/lookup/sea.bin");
               }
            }

            g.drawImage(this.lookupImage, this.bounds.getRight() - this.textOffset - textWidth, this.bounds.y + this.iconOffset, 24);
         }
      }

      ClipScope scope = new ClipScope(g);
      BitmapFont temp;
      if(InputField.cachedFont == null) {
         temp = ImageFactory.getSizedAlt(InputField.fontId);
      } else {
         temp = InputField.cachedFont;
      }

      if(ImageFactory.type == 3) {
         temp = LatinFont12.getInstance(InputField.fontId);
      }

      // The clip limits the label to the row beneath the value line.
      scope.clipTo(this.bounds.x + this.iconOffset, this.bounds.y + temp.height + this.iconOffset, this.bounds.getRight() - this.iconOffset, this.bounds.height);
      if(this.label != null && this.label.length() > 0) {
         temp.drawPartRightAligned(g, this.bounds.y + temp.height + this.iconOffset, this.bounds.x + this.bounds.width - this.textOffset, temp.encodeString(this.label));
      }

      scope.restoreClip();
      this.bounds.x += x;
   }

   public final boolean handleKey(int keyCode, boolean down) {
      // -5 is the select key here; it opens the menu for this row's command.
      if(keyCode == -5) {
         MenuScreen menu = new MenuScreen((BufferedScreen)GameViewer.getCurrentForm(), this, (Vector)null, this.command);
         Application.appViewer.setForm(menu);
         return true;
      } else {
         return super.handleKey(keyCode, down);
      }
   }

   public final boolean handlePointer(int x, int y) {
      return false;
   }

   public final void setCommandLabel(int command, String label) {
      this.command = command;
      this.label = label;
   }

   /**
    * Only a release on an already focused row opens the menu; the first tap just focuses it.
    */
   public final boolean containsPoint(int x, int y) {
      if(this.isDisabled()) {
         MenuScreen menu = new MenuScreen((BufferedScreen)GameViewer.getCurrentForm(), this, (Vector)null, this.command);
         Application.appViewer.setForm(menu);
         return true;
      } else {
         return false;
      }
   }
}
