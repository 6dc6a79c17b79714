package unnamed;

/**
 * Holds one active instance chosen by setType; the static getters fail until setType has run.
 */
public abstract class ImageFactory {
   public static int type;
   protected boolean ready;
   public static ImageFactory instance;

   /**
    * Types outside 0 to 3 keep the previous instance unchanged.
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

   public static boolean isReady() {
      // Throws if setType has not created an instance yet.
      return instance.ready;
   }

   public static ColorTheme getMain() {
      return instance.createPrimary();
   }

   public static ColorTheme getSized(int id) {
      return instance.createSized(id);
   }

   public static ColorTheme getSmall() {
      return instance.createSmall();
   }

   public static ColorTheme getSizedAlt(int id) {
      return instance.createAlt(id);
   }

   public static ColorTheme getAlt() {
      return instance.createAltDefault();
   }

   public static ColorTheme getWideSized(int id) {
      return instance.createWide(id);
   }

   public static ColorTheme getWide() {
      return instance.createDefault();
   }

   public static ColorTheme getIcon(int id) {
      return instance.createTile(id);
   }

   public static ColorTheme getIconSized(int id) {
      return instance.createIcon(id);
   }

   protected final short[] loadShorts(String path) {
      return this.parseShorts(path);
   }

   protected abstract ColorTheme createTile(int id);

   protected abstract ColorTheme createIcon(int id);

   public abstract short[] readShorts(int index);

   protected abstract short[] parseShorts(String path);

   protected abstract ColorTheme createPrimary();

   protected abstract ColorTheme createSized(int id);

   protected abstract ColorTheme createSmall();

   protected abstract ColorTheme createAlt(int id);

   protected abstract ColorTheme createAltDefault();

   protected abstract ColorTheme createWide(int id);

   protected abstract ColorTheme createDefault();
}
