package com.solvalio.pdf.objects;

import com.solvalio.pdf.crypto.PdfRenderState;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A bare keyword read from a file or content stream, such as obj, xref or an operator.
 */
public class PdfKeyword extends PdfObject {

	private final String keyword;

	public PdfKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public boolean isKeyword(String other) {
		// Exact, case-sensitive comparison.
		return keyword.equals(other);
	}

	@Override
	public String asString() {
		return keyword;
	}

	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException {
		// Written as is, with no escaping.
		writeAscii(out, keyword);
	}
}
