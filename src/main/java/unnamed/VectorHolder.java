package unnamed;

import java.util.Vector;

/**
 * Simple data holder with a single Vector field,
 * read and written through static accessors.
 */
final class VectorHolder {

    /** Vector containing items */
    private Vector items;

    /**
     * Both arguments are ignored, and items stays null until setItems is called, so getItems may
     * return null.
     */
    private VectorHolder(ResourceCache owner, byte marker) {
    }

    /* Returns the holder's items */
    static Vector getItems(VectorHolder holder) {
        return holder.items;
    }

    VectorHolder(ResourceCache owner) {
        this(owner, (byte) 0);
    }

    /* Assigns the holder's items and returns them */
    static Vector setItems(VectorHolder holder, Vector v) {
        holder.items = v;
        return v;
    }
}
