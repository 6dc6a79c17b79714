package unnamed;

/**
 * One entry of a lesson: the chapter, section, book and volume it belongs to, its index, and its text
 * and translation.
 */
public final class BookEntry
{
    public final int chapter;
    public final int section;
    public final int book;
    public final int volume;
    public final int index;
    public final String text;
    public final String translation;
    
    public BookEntry(final int chapter, final int section, final int book, final int volume, final int index, final String text, final String translation) {
        this.chapter = chapter;
        this.section = section;
        this.book = book;
        this.volume = volume;
        this.index = index;
        this.text = text;
        this.translation = translation;
    }
}
