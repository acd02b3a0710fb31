package com.solvalio.pdf.objects;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * In-memory buffer that objects write their PDF syntax to.
 */
public class PdfOutputBuffer extends ByteArrayOutputStream {

	public PdfOutputBuffer() {
		super(256);
	}

	@Override
	public synchronized String toString() {
		// ISO-8859-1 maps each byte to one char, so PDF bytes pass through unchanged.
		return new String(buf, 0, count, StandardCharsets.ISO_8859_1);
	}
}
