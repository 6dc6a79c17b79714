/*
 * Selects one of four font and text backends by number and hands out fonts from it. setType stores
 * the number in type and the matching subclass in instance. Every static accessor delegates to
 * instance, so setType must run before any of them. type is also read directly elsewhere; for
 * example, CommandItem replaces any chosen font with LatinFont12 when it is 3.
 */
package unnamed;

public abstract class ImageFactory {
   public static int type;
   protected boolean leftToRight;
   public static ImageFactory instance;

   /**
    * A number outside 0 to 3 still updates type but keeps the previous instance, or null if none
    * was set.
    */
   public static void setType(int type) {
      ImageFactory.type = type;
      switch(ImageFactory.type) {
      case 0:
         instance = new StringTableData();
         break;
      case 1:
         instance = new TextTable();
         break;
      case 2:
         instance = new UiStrings();
         break;
      case 3:
         instance = new LocalizedStrings();
      }

   }

   /**
    * Reading direction as set by the current backend subclass.
    */
   public static boolean isLeftToRight() {
      return instance.leftToRight;
   }

   public static BitmapFont getMain() {
      return instance.createPrimary();
   }

   public static BitmapFont getSized(int color) {
      return instance.createSized(color);
   }

   public static BitmapFont getSmall() {
      return instance.createSmall();
   }

   public static BitmapFont getSizedAlt(int color) {
      return instance.createAlt(color);
   }

   public static BitmapFont getAlt() {
      return instance.createAltDefault();
   }

   public static BitmapFont getWideSized(int color) {
      return instance.createWide(color);
   }

   public static BitmapFont getWide() {
      return instance.createDefault();
   }

   /**
    * The new* pair calls separate creation hooks from the get* methods. CommandItem uses them once
    * to fill the font shared through InputField.cachedFont.
    */
   public static BitmapFont newSmall(int color) {
      return instance.createNewSmall(color);
   }

   public static BitmapFont newAlt(int color) {
      return instance.createNewAlt(color);
   }

   /**
    * Delegates parsing of a text into shorts to the backend subclass.
    */
   protected final short[] loadShorts(String text) {
      return this.parseShorts(text);
   }

   protected abstract BitmapFont createNewSmall(int color);

   protected abstract BitmapFont createNewAlt(int color);

   public abstract short[] readShorts(int index);

   protected abstract short[] parseShorts(String text);

   protected abstract BitmapFont createPrimary();

   protected abstract BitmapFont createSized(int color);

   protected abstract BitmapFont createSmall();

   protected abstract BitmapFont createAlt(int color);

   protected abstract BitmapFont createAltDefault();

   protected abstract BitmapFont createWide(int color);

   protected abstract BitmapFont createDefault();
}
