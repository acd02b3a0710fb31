package com.solvalio.pdf.source;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The bytes of a PDF file, read by absolute position.
 */
public abstract class PDFContent {

	/**
	 * Returns the number of bytes.
	 */
	public abstract long length() throws IOException;

	/**
	 * Reads up to len bytes at pos into buf and returns how many were read; 0 at the end.
	 */
	public abstract int read(long pos, byte[] buf, int off, int len) throws IOException;

	/**
	 * Adds bytes at the end.
	 */
	public abstract void append(byte[] bytes) throws IOException;

	/**
	 * Overwrites bytes starting at offset.
	 */
	public abstract void setBytes(byte[] bytes, long offset) throws IOException;

	/**
	 * Releases what the content holds open.
	 */
	public void close() throws IOException {
	}

	/**
	 * Returns the byte at pos (0 to 255), or -1 past the end.
	 */
	public int read(long pos) throws IOException {
		byte[] one = new byte[1];
		// Masking to 0..255 keeps a byte of 0xFF from being mistaken for the -1 end marker.
		return read(pos, one, 0, 1) == 1 ? one[0] & 0xff : -1;
	}

	/**
	 * Writes all bytes to out.
	 */
	public void writeContents(OutputStream out) throws IOException {
		byte[] buf = new byte[65536];
		long pos = 0;
		int n;
		// A read of 0 bytes ends the loop, so read must return a positive count until the end is
		// reached.
		while ((n = read(pos, buf, 0, buf.length)) > 0) {
			out.write(buf, 0, n);
			pos += n;
		}
		out.flush();
	}
}
