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
     * The file is read only on the first request for i. Later calls return the same Vector, even
     * if that read stopped early.
     */
    public final Vector loadRecords(final Object o, final int i) {
        final VectorHolder holder = (VectorHolder)this.entries.get(new Integer(i));
        if (holder != null) {
            return VectorHolder.getItems(holder);
        }
        final VectorHolder newHolder = new VectorHolder(this);
        this.entries.put(new Integer(i), newHolder);
        VectorHolder.setItems(newHolder, new Vector());
        final Vector vector = VectorHolder.getItems(newHolder);
        try {
            // ImageFactory.type 1 adds "a" to the name. For example, i = 3 gives /c/gha_3.i, and
            // any other type gives /c/gh_3.i.
            final InputStream resourceAsStream = o.getClass().getResourceAsStream("/c/gh" + ((ImageFactory.type == 1) ? "a" : "") + "_" + i + ".i");
            final DataInputStream in = new DataInputStream(resourceAsStream);
            // Each record is an int, an int, one byte, then a string. A record cut off by the end
            // of the stream is dropped.
            while (true) {
                try {
                    final int firstValue = ClipScope.readInt(in);
                    final int secondValue = ClipScope.readInt(in);
                    final byte kind = in.readByte();
                    final StringBuffer text = ClipScope.readString(in);
                    vector.addElement(new Item(secondValue, text.toString(), firstValue, kind));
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
