package com.solvalio.pdf.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A byte buffer that grows as bytes are appended.
 */
public class ByteArrayBuffer extends ByteArrayOutputStream {

	public ByteArrayBuffer() {
	}

	public ByteArrayBuffer(int capacity) {
		super(capacity);
	}

	public void append(byte[] bytes) {
		write(bytes, 0, bytes.length);
	}

	public int length() {
		return size();
	}

	/**
	 * Appends everything the stream gives, up to its end.
	 */
	public void readFrom(InputStream in) throws IOException {
		// transferTo copies until the input ends; it does not close the input.
		in.transferTo(this);
	}

	/**
	 * A stream over the bytes from offset on.
	 */
	public InputStream getInputStream(int offset) {
		// Shares the internal array without copying; offset must lie from 0 to length(), and bytes
		// appended later are not included.
		return new ByteArrayInputStream(buf, offset, count - offset);
	}
}
