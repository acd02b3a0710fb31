package com.solvalio.pdf.parser;

import com.solvalio.pdf.source.PDFContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * PDF content held in memory.
 */
public class ByteArrayContent extends PDFContent {
	private byte[] data;
	/**
	 * Bytes in use; data can be longer after append has grown it.
	 */
	private int size;

	public ByteArrayContent(byte[] data) {
		this.data = data;
		this.size = data.length;
	}

	/**
	 * Reads the whole stream.
	 */
	public ByteArrayContent(InputStream in) throws IOException {
		this(in.readAllBytes());
	}

	@Override
	public long length() {
		return size;
	}

	@Override
	public int read(long pos, byte[] buf, int off, int len) {
		if (pos < 0 || pos >= size) {
			// A position outside the content reads nothing and returns 0, not -1.
			return 0;
		}
		int n = (int) Math.min(len, size - pos);
		System.arraycopy(data, (int) pos, buf, off, n);
		return n;
	}

	@Override
	public int read(long pos) {
		// Masking gives 0 to 255, so a stored byte never looks like the -1 end marker.
		return pos >= 0 && pos < size ? data[(int) pos] & 0xff : -1;
	}

	@Override
	public void append(byte[] bytes) {
		if (size + bytes.length > data.length) {
			// The capacity doubles, or grows to the exact need when that is more; 10 bytes in use
			// in a 10-byte array plus 3 appended give 20.
			data = Arrays.copyOf(data, Math.max(data.length * 2, size + bytes.length));
		}
		System.arraycopy(bytes, 0, data, size, bytes.length);
		size += bytes.length;
	}

	@Override
	public void setBytes(byte[] bytes, long offset) {
		// Overwrites in place and leaves the size unchanged.
		System.arraycopy(bytes, 0, data, (int) offset, bytes.length);
	}

	@Override
	public void writeContents(OutputStream out) throws IOException {
		out.write(data, 0, size);
		out.flush();
	}
}
