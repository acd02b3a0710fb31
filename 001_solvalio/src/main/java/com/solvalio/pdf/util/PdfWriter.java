/*
 * Buffered output stream that counts the bytes passed to it, so getPosition gives the offset of
 * the next byte from the start of this writer's output. The string helpers go through
 * write(byte[], int, int), so their bytes are counted as well.
 */
package com.solvalio.pdf.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class PdfWriter extends BufferedOutputStream {
	protected long bytesWritten = 0L;
	
	public PdfWriter(OutputStream out) {
		super(out);

	}

	public long getBytesWritten() {
		return bytesWritten;
	}

	/**
	 * The offset of the next byte from the start of this writer's output.
	 */
	public long getPosition() {
		return bytesWritten;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		bytesWritten += len;
		super.write(b, off, len);
	}

	@Override
	public void write(int b) throws IOException {
		// BufferedOutputStream's array write does not call write(int), so no byte is counted
		// twice.
		bytesWritten++;
		super.write(b);
	}

	public void writeString(String s1) throws IOException {
		// Encodes with the platform's default charset.
		byte[] bytes = s1.getBytes();
		
		write(bytes, 0, bytes.length);
	}
	
	public void print(String s) throws IOException {
		writeString(s);
	}

	public void writeUtf16(String s) throws IOException {
		// Java's UTF-16 encoder writes a big-endian byte order mark first, so "A" becomes the four
		// bytes FE FF 00 41.
		byte bytes[] = s.getBytes(Charset.forName("UTF-16"));
		write(bytes, 0, bytes.length);
	}
}
