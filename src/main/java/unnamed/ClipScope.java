/*
 * Saves the Graphics clip, narrows it to a rectangle, and later puts the saved clip back. Only one
 * saved rectangle is held, so a second successful clipTo before restoreClip replaces it. Also
 * offers static readers for little-endian ints and for length-prefixed two-byte strings from a
 * DataInputStream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class ClipScope {
    private Graphics graphics;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    public ClipScope(final Graphics graphics) {
        this.graphics = graphics;
    }

    /**
     * Returns false for a zero-area rectangle without touching the clip or the saved values, so a
     * following restoreClip reinstates whatever was saved earlier.
     */
    public final boolean clipTo(final int x, final int y, final int width, final int height) {
        if (width * height == 0) {
            return false;
        }
        this.clipX = this.graphics.getClipX();
        this.clipY = this.graphics.getClipY();
        this.clipWidth = this.graphics.getClipWidth();
        this.clipHeight = this.graphics.getClipHeight();
        this.graphics.setClip(x, y, width, height);
        return true;
    }

    /**
     * The clip is read here and read again inside clipTo. Both reads see the same clip, so
     * restoreClip returns to the clip in force before this call.
     */
    public final boolean intersectClip(final int x, final int y, final int width, final int height) {
        this.clipX = this.graphics.getClipX();
        this.clipY = this.graphics.getClipY();
        this.clipWidth = this.graphics.getClipWidth();
        this.clipHeight = this.graphics.getClipHeight();
        return this.clipTo(new Rect(this.clipX, this.clipY, this.clipWidth, this.clipHeight).intersect(x, y, width, height));
    }

    /**
     * Restores the values saved by the last clipTo that returned true. If there was none, the
     * fields are still 0.
     */
    public final void restoreClip() {
        this.graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
    }

    public final boolean clipTo(final Rect rect) {
        return this.clipTo(rect.x, rect.y, rect.width, rect.height);
    }

    public ClipScope() {
    }

    public static StringBuffer readString(final DataInputStream dataInputStream) throws IOException {
        // The count is a little-endian 32-bit value: bytes 3, 0, 0, 0 give 3 characters to read.
        final int n = dataInputStream.readUnsignedByte() + (dataInputStream.readUnsignedByte() << 8) + (dataInputStream.readUnsignedByte() << 16) + (dataInputStream.readUnsignedByte() << 24);
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; ++i) {
            // each character is two bytes, low byte first, stored plus one
            sb.append((char)(dataInputStream.readUnsignedByte() + (dataInputStream.readUnsignedByte() << 8) - 1));
        }
        return sb;
    }

    public static int readInt(final DataInputStream dataInputStream) throws IOException {
        // Little-endian: bytes 0x10, 0x01, 0x00, 0x00 give 16 + 256 = 272.
        return dataInputStream.readUnsignedByte() + (dataInputStream.readUnsignedByte() << 8) + (dataInputStream.readUnsignedByte() << 16) + (dataInputStream.readUnsignedByte() << 24);
    }
}
