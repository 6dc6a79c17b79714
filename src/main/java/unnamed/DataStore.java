package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sama.framework.app.RecordStoreUtil;

/**
 * The bookmarks, kept as BookRecords in record 1 of the record store "bm": a count, then for each
 * record its five ints and three strings. Every change is written back at once.
 */
public final class DataStore {
    private Vector books;
    private static DataStore instance = null;

    public static DataStore getInstance() {
        // The instance is created on first use, without locking.
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    /**
     * A store that is missing or cannot be read gives an empty list.
     */
    public DataStore() {
        // The list exists before the read starts, so a read that fails partway keeps the records
        // read up to that point.
        books = new Vector();
        try {
            // The field order here must match save: count, then for each record chapter, section,
            // book, volume, index, title, translation and text.
            DataInputStream in = RecordStoreUtil.openReader("bm");
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                int chapter = in.readInt();
                int section = in.readInt();
                int book = in.readInt();
                int volume = in.readInt();
                int index = in.readInt();
                String title = RecordStoreUtil.readString(in).toString();
                String translation = RecordStoreUtil.readString(in).toString();
                String text = RecordStoreUtil.readString(in).toString();
                books.addElement(new BookRecord(this, chapter, section, book, volume, index, title, translation, text));
            }
            in.close();
        } catch (Exception e) {
        }
    }

    public Vector getBooks() {
        return books;
    }

    /**
     * Returns the position of the record with these four numbers and index, or -1.
     */
    public int indexOf(int chapter, int section, int book, int volume, int index) {
        // This key record is only built to compare against with sameEntry and is never stored.
        BookRecord key = new BookRecord(this, chapter, section, book, volume, index, null, null, null);
        for (int i = 0; i < books.size(); i++) {
            if (((BookRecord) books.elementAt(i)).sameEntry(key)) {
                return i;
            }
        }
        return -1;
    }

    public void add(int chapter, int section, int book, int volume, int index, String title, String translation, String text) {
        // No duplicate check is made here.
        books.addElement(new BookRecord(this, chapter, section, book, volume, index, title, translation, text));
        save();
    }

    public void remove(int position) {
        // An invalid position makes Vector throw before anything is saved.
        books.removeElementAt(position);
        save();
    }

    /**
     * Failures are ignored, so the list in memory can differ from the stored one.
     */
    private void save() {
        try {
            DataOutputStream out = RecordStoreUtil.openWriter();
            // The whole list is rewritten on every change, so each save grows with the number of
            // bookmarks.
            out.writeInt(books.size());
            for (int i = 0; i < books.size(); i++) {
                BookRecord record = (BookRecord) books.elementAt(i);
                out.writeInt(record.chapter);
                out.writeInt(record.section);
                out.writeInt(record.book);
                out.writeInt(record.volume);
                out.writeInt(record.index);
                RecordStoreUtil.writeString(out, record.title);
                RecordStoreUtil.writeString(out, record.translation);
                RecordStoreUtil.writeString(out, record.text);
            }
            RecordStoreUtil.commit("bm", out);
        } catch (Exception e) {
        }
    }
}
