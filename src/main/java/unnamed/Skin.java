/*
 * Abstract theme base that holds shared images, padding and an enabled flag. Subclasses paint and
 * load the images for scroll bars, lists and input-box frames. getBuffer lazily creates one
 * screen-sized off-screen image and returns that same image on later calls. In low memory it
 * returns null, so callers need a fallback.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameViewer;

public abstract class Skin {
   public Rect bounds;
   public Image normalImage;
   public Image backgroundImage;
   private Image buffer;
   public Image selectionImage;
   public Image wideSelectionImage;
   public Image iconImage;
   public int padding;
   protected int offsetX = 0;
   protected int offsetY = 0;
   protected int width;
   protected int height;
   public boolean enabled;

   public final Image getBuffer() {
      if(Application.hasLowMemory) {
         System.out.println("temp image in low memory!!!");
         return null;
      } else {
         if(this.buffer == null) {
            this.buffer = Image.createImage(GameViewer.getViewerWidth(), GameViewer.getViewerHeight());
         }

         return this.buffer;
      }
   }

   public abstract void paint(Graphics g, short[] text);

   public abstract void loadScrollBarImages();

   public abstract void loadListImages();

   public abstract void loadInputBoxFrame();
}
