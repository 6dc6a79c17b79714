/*
 * Keeps one list of Item records per level. The list is read from a resource the first time a
 * level is asked for and is served from a Hashtable afterwards, and getInstance hands out a lazily
 * made shared cache. Records are packed back to back as a little-endian parent id, a little-endian
 * id, a depth byte and a length-prefixed string, read through ClipScope's readers until the stream
 * ends.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class ResourceCache {
    private Hashtable entries;
    private static ResourceCache instance = null;

    public ResourceCache() {
        this.entries = new Hashtable();
    }

    public static ResourceCache getInstance() {
        if (ResourceCache.instance == null) {
            ResourceCache.instance = new ResourceCache();
        }
        return ResourceCache.instance;
    }

    /**
     * The file is read only on the first request for level. Later calls return the same Vector, even
     * if that read stopped early.
     */
    public final Vector loadRecords(final Object caller, final int level) {
        // Keyed by an Integer of the level; Integer equality lets a fresh wrapper find the stored
        // entry.
        final VectorHolder holder = (VectorHolder)this.entries.get(new Integer(level));
        if (holder != null) {
            return VectorHolder.getItems(holder);
        }
        final VectorHolder newHolder = new VectorHolder(this);
        // The entry is stored before reading, so any failure below still leaves the partly filled
        // list cached.
        this.entries.put(new Integer(level), newHolder);
        VectorHolder.setItems(newHolder, new Vector());
        final Vector vector = VectorHolder.getItems(newHolder);
        try {
            // ImageFactory.type 1 adds "a" to the name. For example, level = 3 gives /c/gha_3.i, and
            // any other type gives /c/gh_3.i.
            final InputStream resourceAsStream = caller.getClass().getResourceAsStream("/c/gh" + ((ImageFactory.type == 1) ? "a" : "") + "_" + level + ".i");
            final DataInputStream in = new DataInputStream(resourceAsStream);
            while (true) {
                try {
                    final int parentId = ClipScope.readInt(in);
                    final int id = ClipScope.readInt(in);
                    final byte depth = in.readByte();
                    final StringBuffer text = ClipScope.readString(in);
                    vector.addElement(new Item(id, text.toString(), parentId, depth));
                }
                catch (EOFException ex) {
                    break;
                }
            }
            resourceAsStream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return vector;
    }

    static {
        ResourceCache.instance = null;
    }
}
