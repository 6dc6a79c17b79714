package unnamed;

public final class BookRecord {
    public int chapter;
    public int section;
    public int book;
    public int volume;
    public int index;
    public String title;
    public String translation;
    public String text;

    public BookRecord(DataStore dataStore, int chapter, int section, int book, int volume, int index, String title, String translation, String text) {
        this.chapter = chapter;
        this.section = section;
        this.book = book;
        this.volume = volume;
        this.index = index;
        this.title = title;
        this.translation = translation;
        this.text = text;
    }

    /**
     * Compares only the chapter, section, book, volume and index. Title, translation and text are
     * ignored, so records that differ only in text count as equal.
     */
    public final boolean sameEntry(BookRecord other) {
        if (this.chapter == other.chapter && this.section == other.section && this.book == other.book && this.volume == other.volume && this.index == other.index) {
            return true;
        }
        return false;
    }
}
