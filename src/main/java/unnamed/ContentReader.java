/*
 * Walks a cursor through a short[] of encoded content, where the negative values -2, -3, -4 and -5
 * act as markers. skipForward and skipBackward move position from one marker-delimited segment to
 * the next, and readAt peeks at any index without moving. Elements come either from the flat array
 * or from 512-element chunks in blocks, chosen by flat; the array constructor always selects flat.
 * position and length are public, so renderers such as LineRenderer set position directly and then
 * step with the skip methods.
 */
package unnamed;

import java.util.Vector;

public class ContentReader {
   /**
    * Chunks of 512 shorts each, read only when flat is false.
    */
   private Vector blocks;
   public int length;
   public int position;
   public short[] data;
   private boolean flat;

   public ContentReader(short[] source) {
      this.blocks = new Vector();
      this.length = 0;
      this.position = 0;
      this.flat = true;
      this.data = source;
      this.length = this.data.length;
   }

   /**
    * At the end it logs and returns 0 without moving, so callers test atEnd first.
    */
   private short readNext() {
      short next = 0;
      if(this.position == this.length) {
         Log.print("(error)Content->readNext:" + this.position);
      } else {
         if(this.flat) {
            next = this.data[this.position];
         } else {
            // The chunk index is position / 512, and the shift by 9 multiplies that back by 512 to
            // get the offset. For example, position 1030 gives chunk 2, offset 6.
            next = ((short[])this.blocks.elementAt(this.position / 512))[this.position - (this.position / 512 << 9)];
         }

         ++this.position;
      }

      return next;
   }

   /**
    * Steps back first and then reads, so it returns the element just before the cursor and leaves
    * position on it. At the start it logs and returns 0.
    */
   private short readPrevious() {
      short previous = 0;
      if(this.position == 0) {
         Log.print("(error)Content->readNext:" + this.position);
      } else {
         --this.position;
         if(this.flat) {
            previous = this.data[this.position];
         } else {
            previous = ((short[])this.blocks.elementAt(this.position / 512))[this.position - (this.position / 512 << 9)];
         }
      }

      return previous;
   }

   public final boolean atEnd() {
      return this.position == this.length;
   }

   public final boolean atStart() {
      return this.position == 0;
   }

   public final void skipForward() {
      short item = 0;

      // The first loop consumes one item and keeps going while it reads markers -2, -3 or -4, so
      // consecutive markers are passed as a group.
      do {
         if(!this.atEnd()) {
            item = this.readNext();
         }

         // -5 opens a span closed by the next -5. Everything in between is skipped without being
         // checked for markers.
         if(item == -5) {
            while(!this.atEnd() && this.readNext() != -5) {
               ;
            }
         }
      } while(!this.atEnd() && (item == -3 || item == -2 || item == -4));

      // Advances to the next -2, -3 or -4 and stops just past it.
      while(!this.atEnd() && item != -3 && item != -2 && item != -4) {
         item = this.readNext();
      }

      // a run of -2 not ended by -4 is rewound to where it started
      int mark = this.position;
      boolean rewind = false;

      // Example: after the marker -2, reading 7 ends the loop and position goes back to just after
      // the -2. After -2 followed by -4, position stays past the -4.
      for(; !this.atEnd() && item == -2; item = this.readNext()) {
         rewind = true;
      }

      if(rewind && item != -4) {
         this.position = mark;
      }

   }

   /**
    * Mirrors skipForward without the -5 span handling. It backs over adjacent markers and then
    * back to the previous one, leaving position on that marker itself rather than after it.
    */
   public final void skipBackward() {
      short item;
      do {
         if(!this.atStart()) {
            // Every backward step except one at the start is logged.
            Log.print("prev:" + this.position);
         }

         item = this.readPrevious();
      } while(!this.atStart() && (item == -3 || item == -2 || item == -4));

      while(!this.atStart() && item != -3 && item != -2 && item != -4) {
         item = this.readPrevious();
      }

   }

   /**
    * Does not move position. An out-of-range index prints the stack trace and returns -2, so the
    * caller sees a marker value rather than an exception.
    */
   public final short readAt(int p) {
      short target = 0;

      try {
         if(this.flat) {
            target = this.data[p];
         } else {
            target = ((short[])this.blocks.elementAt(p / 512))[p - (p / 512 << 9)];
         }
      } catch (Exception e) {
         System.out.println("read position error: " + p);
         e.printStackTrace();
         target = -2;
      }

      return target;
   }

   public ContentReader() {
   }

   /**
    * Inserts a dash after a leading run of ASCII digits (48 to 57). For "12abc", end reaches 2 at
    * 'a', giving "12-abc". Input that does not start with a digit is returned unchanged. source
    * must be non-empty, since charAt(0) is read first.
    */
   public static String insertDash(String source) {
      char c = source.charAt(0);
      if(c >= 48 && c <= 57) {
         int end;
         for(end = 0; c >= 48 && c <= 57; c = source.charAt(end)) {
            ++end;
         }

         return (new StringBuffer(source)).insert(end, '-').toString();
      } else {
         return source;
      }
   }
}
