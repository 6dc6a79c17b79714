/*
 * Draws a scroll bar: a track plus a thumb whose offset and length are proportional to the visible
 * range start..end out of total. By default the thumb runs down bounds.height. After setVertical,
 * the images are rotated 90 degrees and the thumb runs leftward from the right end of a span
 * bounds.height wide. In low memory, filled rectangles in the accent colours replace the track and
 * fill images. Those images are static fields loaded through the application skin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;

public final class ImageScrollBar extends Widget {
   /**
    * capWidth is the strip width taken from trackImage, and fillWidth the strip width taken from
    * fillImage.
    */
   public static int capWidth = 5;
   public static int fillWidth = 5;
   private static int bgColor = 14656858;
   public static Image trackImage;
   public static Image fillImage;
   private int startOffset;
   private int endOffset;
   private float easing;
   private Image frameImage;
   private boolean vertical;
   private int start;
   private int end;
   private int total;

   /**
    * The constructor asks the skin, when there is one, to load trackImage and fillImage.
    */
   public ImageScrollBar(Graphics graphics, Rect bounds, Image image) {
      super(graphics, bounds);
      this.frameImage = image;
      if(Application.skin != null) {
         Application.skin.loadScrollBarImages();
      }

   }

   public final void setOrigin(int x, int y) {
      this.bounds.x = x;
      this.bounds.y = y;
   }

   /**
    * The three values only need to share units. For example, start 20, end 40 and total 100 show a
    * fifth of the content.
    */
   public final void setProgress(int start, int end, int total) {
      this.start = start;
      this.end = end;
      this.total = total;
   }

   public final void paint() {
      this.drawBar(this.getGraphics(), false);
   }

   public final void paint(Graphics g) {
      this.drawBar(g, false);
   }

   public final void setVertical() {
      this.vertical = true;
   }

   private void drawBar(Graphics g, boolean easing) {
      try {
         if(this.frameImage != null) {
            if(this.vertical) {
               // The frame is copied from the same coordinates in frameImage as on screen, so that
               // image acts as the background behind the bar. Anchor 20 is TOP|LEFT.
               g.drawRegion(this.frameImage, this.bounds.x, this.bounds.y, this.bounds.height, this.bounds.width, Sprite.TRANS_NONE, this.bounds.x, this.bounds.y, 20);
            } else {
               g.drawRegion(this.frameImage, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, Sprite.TRANS_NONE, this.bounds.x, this.bounds.y, 20);
            }
         }

         if(Application.hasLowMemory) {
            g.setColor(BufferedScreen.lightAccentColor);
            if(this.vertical) {
               g.fillRect(this.bounds.x, this.bounds.y, this.bounds.height, this.bounds.width);
            } else {
               this.bounds.fill(g);
            }
         } else if(this.vertical) {
            g.drawRegion(trackImage, 0, 0, capWidth, this.bounds.height, Sprite.TRANS_ROT90, this.bounds.x, this.bounds.y, 20);
         } else {
            g.drawRegion(trackImage, 0, 0, capWidth, this.bounds.height, Sprite.TRANS_NONE, this.bounds.x, this.bounds.y, 20);
         }

         // No thumb is drawn when the range is larger than total, or when total is 0, which would
         // otherwise divide by zero below.
         if(this.end - this.start > this.total) {
            return;
         }

         if(this.total == 0) {
            return;
         }

         // Height 100, start 20, end 40 and total 100 give position 20 and distance 20.
         int position = this.start * this.bounds.height / this.total;
         int distance = (this.end - this.start) * this.bounds.height / this.total;
         // A non-zero startOffset blends position and length toward the offset range by the easing
         // factor.
         if(this.startOffset != 0) {
            position = (int)((float)position + (float)(this.startOffset * this.bounds.height / this.total - position) * this.easing);
            distance = (int)((float)distance + (float)((this.endOffset - this.startOffset) * this.bounds.height / this.total - distance) * this.easing);
         }

         // keep the thumb at least 5 pixels long and inside the track
         if(distance < 5) {
            distance = 5;
            // Example: height 100, position 97, distance 2 becomes distance 5 and position 95.
            if(position + 5 > this.bounds.height) {
               position = this.bounds.height - 5;
            }
         }

         if(Application.hasLowMemory) {
            g.setColor(BufferedScreen.darkAccentColor);
            if(this.vertical) {
               // Rotated mode measures from the right end, so the thumb's left edge is at x +
               // height - position - distance.
               g.fillRect(this.bounds.x + this.bounds.height - position - distance, this.bounds.y, distance, this.bounds.width);
            } else {
               g.fillRect(this.bounds.x, this.bounds.y + position, this.bounds.width, distance);
            }

            return;
         }

         if(this.vertical) {
            // Anchor 24 is RIGHT|TOP, which puts the rotated fill's right edge at x + height -
            // position.
            g.drawRegion(fillImage, 0, 0, fillWidth, distance, Sprite.TRANS_ROT90, this.bounds.x + this.bounds.height - position, this.bounds.y, 24);
            return;
         }

         g.drawRegion(fillImage, 0, 0, fillWidth, distance, Sprite.TRANS_NONE, this.bounds.x, this.bounds.y + position, 20);
      } catch (Exception e) {
         ;
      }

   }
}
