package com.solvalio.pdf.objects;

import com.solvalio.pdf.crypto.PdfRenderState;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The PDF null object.
 */
public class PdfNull extends PdfObject {

	@Override
	public boolean equals(Object o) {
		// All PdfNull objects are equal to one another.
		return o instanceof PdfNull;
	}

	@Override
	public int hashCode() {
		// Constant, to match equals.
		return 0;
	}

	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException {
		writeAscii(out, "null");
	}
}
