/*
 * Static helpers that store one byte blob per named RMS record store, always in record 1. To
 * write, call openWriter, write to the stream, then call commit with the same store name. Because
 * commit reads the static buffer from the latest openWriter call, writes must not interleave.
 * openReader opens an existing store and leaves it open in the static recordStore, and the caller
 * must close it. The static mode selects the font layout elsewhere and the path prefix in
 * resolvePath.
 */
package sama.framework.app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class RecordStoreUtil {
	
	/**
	 * Holds NORMAL_MODE or WIDE_MODE. The dialogs read it to pick fonts and sizes, and resolvePath
	 * reads it for the prefix.
	 */
	public static int mode = 1;
	public static final int NORMAL_MODE = 1;
	public static final int WIDE_MODE = 2;
	public static final int WIDE_MESSAGE_DIF = 15;
	
	private static RecordStore recordStore = null;
	
	private static ByteArrayOutputStream outBuffer = null;
	public static boolean saveEnabled = true;


	/**
	 * The store must already exist because of createIfNecessary false; any failure escapes as an
	 * undeclared exception.
	 */
	public static DataInputStream openReader(String name) {
		try {
			recordStore =  RecordStore.openRecordStore(name, false);

			if (recordStore == null)
				throw new Exception("Cannot open config record store: "+name);
			
			byte[] data = recordStore.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			return new DataInputStream(bais);
		} catch(Exception e) {
			throw rethrow(e);
		}	  
	}	
	
	public static DataOutputStream openWriter() {
		try {
			outBuffer = new ByteArrayOutputStream();
			return new DataOutputStream(outBuffer);
		} catch(Exception e) {
			throw e;
		}		
	}
	
	/**
	 * Commits the buffer from the last openWriter call, not the target of out. It adds record 1 to
	 * an empty store or overwrites it otherwise. The store is closed in finally even when writing
	 * fails.
	 */
	public static void commit(String name, DataOutputStream out) {
		try {
			try {
				out.flush();
				byte[] b = outBuffer.toByteArray();
				
				recordStore = RecordStore.openRecordStore(name, true);
				
				if(recordStore.getNumRecords() == 0) recordStore.addRecord(b, 0, b.length);
				else recordStore.setRecord(1, b, 0, b.length);

				out.close();
				
			} finally {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			}
		} catch(Exception e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * The format is an int length followed by each char as two bytes, so "ab" takes 8 bytes;
	 * readString reads it back into a StringBuffer.
	 */
	public static void writeString(DataOutputStream out, String str) throws IOException {
		out.writeInt(str.length());
		for(int i=0;i<str.length();i++)
			out.writeChar(str.charAt(i));
	}
	
	public static StringBuffer readString(DataInputStream in) throws IOException
	{
	    int length = in.readInt();
	   StringBuffer retVal = new StringBuffer();
	   for(int i=0; i<length; i++)
	   {
	      char c = in.readChar();
	      retVal.append(c);
	   }
	   return retVal;
	}
	
	/**
	 * For example, mode 2 and "x.png" give "/bx.png"; any unknown mode uses "/c".
	 */
	public static String resolvePath(String name) {
		StringBuffer buffer = new StringBuffer();
		String prefix;

		prefix = "/c";
		
		switch(mode) {
		case NORMAL_MODE:
			prefix = "/a";
			break;
		case WIDE_MODE:
			prefix = "/b";
			break;
		default:
			break;
		}
		
		buffer.append(prefix);
		buffer.append(name);
		return buffer.toString();
	}
	
	/**
	 * Returns false when the store opens and record 1 yields an int. On any failure it writes a
	 * store holding the int 1 and returns true; if that write fails, the error is only printed.
	 */
	public static boolean loadOrCreate(String name) {
		try {
			DataInputStream in = openReader(name);
			in.readInt();
			in.close();
			if (recordStore != null) {
				recordStore.closeRecordStore();
			}
			return false;
		} catch(Exception e) {
			try {
				DataOutputStream out =  openWriter();
				out.writeInt(1);
				commit(name, out);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return true;
		}
	}
	
	// passes checked exceptions on without declaring them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Never returns; the declared return type lets callers write "throw rethrow(e)" so the
		// compiler sees the path end.
		throw (T) thrown;
	}
}
