/*
 * Opens a classpath resource, skips its first 16 bytes, and forwards single and array reads,
 * available, mark and reset to it. hashCode, mark, markSupported, reset and skip each print a
 * trace line to standard output.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LoggingResourceStream extends InputStream {

	private final InputStream source;
    private int position = 0;
    private int markedPosition = 0;
    
    public LoggingResourceStream( final String resourceName ) {
        // getResourceAsStream gives null for a missing resource, and the skip below then throws an
        // uncaught NullPointerException.
        source = getClass().getResourceAsStream(resourceName);
        try {
            // skip the 16-byte header
            source.skip(16);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final int read() throws IOException {
        return source.read();
    }
    
    public final int read(byte[] b) throws IOException {
        return source.read(b);
    }

    public final int read(byte[] b, int off, int len) throws IOException {
        // InputStream's default version fills the range by calling this class's read() byte by
        // byte.
        return super.read(b, off, len);
    }

    public final int available() throws IOException {
        return source.available();
    }

    public final void close() throws IOException {
        super.close();
    }

    public final int hashCode() {
        System.out.println("hashcode");
        return source.hashCode();
    }

    public final synchronized void mark(int readlimit) {
        System.out.println("mark:" + readlimit );
        this.markedPosition = this.position;
        source.mark(readlimit);
    }

    public final boolean markSupported() {
        System.out.println("markSupported");
        // Answers with InputStream's default, false, rather than asking the source.
        return super.markSupported();
    }

    public final synchronized void reset() throws IOException{
        System.out.println("reset");
        this.position = this.markedPosition;
        source.reset();
    }

    public final long skip(long n) throws IOException {
        System.out.println("skip");
        return super.skip(n);
    }
}
