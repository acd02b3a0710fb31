package com.solvalio.pdf.io;

import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdf.util.PdfInput;

import java.io.IOException;

/**
 * Reads PDF content byte by byte from a position, through a buffer.
 */
public class ContentReader extends PdfInput {
	private final PDFContent content;
	private final byte[] buffer = new byte[8192];
	/** Content position of buffer[0]. */
	private long bufferStart;
	private int bufferLength;
	private long position;

	public ContentReader(PDFContent content) {
		this(content, 0);
	}

	public ContentReader(PDFContent content, long position) {
		this.content = content;
		this.position = position;
	}

	public PDFContent getContent() {
		return content;
	}

	@Override
	public long getPosition() {
		return position;
	}

	/**
	 * Moves to an absolute position.
	 */
	public void seek(long pos) {
		position = pos;
	}

	@Override
	public int peek() throws IOException {
		// The buffer is refilled only when the position leaves the buffered window. Seek just
		// moves the position, so a seek back inside the window costs no read.
		if (position < bufferStart || position >= bufferStart + bufferLength) {
			// A negative position reads as the end without touching the content.
			if (position < 0) {
				return -1;
			}
			bufferStart = position;
			bufferLength = content.read(position, buffer, 0, buffer.length);
			// At or past the end the buffer is emptied, so the next peek tries to read again.
			if (bufferLength <= 0) {
				bufferLength = 0;
				return -1;
			}
		}
		return buffer[(int) (position - bufferStart)] & 0xff;
	}

	@Override
	public int read() throws IOException {
		int c = peek();
		if (c != -1) {
			position++;
		}
		return c;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		// Bulk reads bypass the buffer. It stays valid because it is keyed by content position,
		// not by the read position.
		int n = content.read(position, b, off, len);
		if (n <= 0) {
			return -1;
		}
		position += n;
		return n;
	}
}
