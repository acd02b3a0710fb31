package com.solvalio.pdf.objects;

import com.solvalio.pdf.crypto.PdfRenderState;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The PDF objects true and false.
 */
public class PdfBoolean extends PdfObject {

	private final boolean value;

	public PdfBoolean(boolean value) {
		this.value = value;
	}

	public boolean booleanValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		// Equal by value, so any two true objects are equal.
		return o instanceof PdfBoolean && ((PdfBoolean) o).value == value;
	}

	@Override
	public int hashCode() {
		// Matches equals: equal values give equal hashes.
		return Boolean.hashCode(value);
	}

	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException {
		writeAscii(out, value ? "true" : "false");
	}
}
