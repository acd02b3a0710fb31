package com.solvalio.pdf.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream with a one-byte lookahead and keeps a count of bytes consumed, where a peeked
 * byte counts only once it is read or discarded.
 */
public class PeekInputStream extends PdfInput {
	
	private InputStream source;
	/**
	 * -1 means no byte is held; a peek that hits end of stream also stores -1, so the end of
	 * stream is never held back and the next read asks the source again.
	 */
	private int pushedBack = -1;
	private long position = 0;
	
	public PeekInputStream(InputStream source) {
		this.source = source;
	}
	
	@Override
	public int read() throws IOException {
		// Incremented even when the source returns -1 at end of stream, so after reading past the
		// end the position runs one ahead per extra call.
		position ++;
		if (pushedBack != -1) {
			int c = pushedBack;
			pushedBack = -1;
			return c;
		} else {
			return source.read();
		}
	}
	
	@Override
	public int read(byte buffer[], int offset, int length) throws IOException {
		// Returning early keeps a zero-length request from consuming the peeked byte.
		if (length == 0) return 0;
		if (pushedBack != -1) {
			buffer[offset] = (byte)pushedBack;
			pushedBack = -1;
			// the peeked byte fills the first slot, the rest comes from the source
			int countCopied = 1;
			if (length > 1) {
				int count = source.read(buffer, offset + 1, length - 1);
				// A source result of -1 or 0 is ignored here, so the call still returns 1 for the
				// held byte. Example: held byte plus 3 source bytes for length 4 returns 4.
				if (count > 0) {
					countCopied += count;
				}
			}
			position += countCopied;
			return countCopied;
		} else {
			int result = source.read(buffer, offset, length);
			// At end of stream result is -1, which lowers the position by one.
			position += result;
			return result;
		}
	}
	

	@Override
	public int peek() throws IOException {
		if (pushedBack != -1) {
			return pushedBack;
		} else {
			// Caches the byte without advancing position, so a later read returns the same byte.
			pushedBack = source.read();
			return pushedBack;
		}
	}
	
	/**
	 * Discards the peeked byte, counting it as read.
	 */
	public void unread() {
		if (pushedBack != -1) {
			position ++;
		}
		pushedBack = -1;
	}
	
	@Override
	public long getPosition() {
		return position;
	}
	
	/**
	 * Read buffer.length bytes into buffer, but only return
	 * after buffer is filled or EOF.
     * @param buffer     the buffer into which the data is read.
	 * 
	 * @return the number of bytes read (which can be
	 * less than buffer.length at EOF). 
	 * @throws IOException
	 */
	public int readFully(byte buffer[]) throws IOException {
		int offset = 0;
		// keep reading until you fill the entire buffer
		while (offset < buffer.length) {
			// A zero return is not treated as end of stream; the loop simply tries again.
			int count = read(buffer, offset, buffer.length - offset);
			if (count < 0) {
				// EOF
				break;
			}
			offset += count;
		}
		return offset;
	}
}
