package com.solvalio.pdf.objects;

import com.solvalio.pdf.crypto.PdfRenderState;

import java.io.OutputStream;

/**
 * What a tokenizer returns at the end of its input. It writes nothing.
 */
public class EndOfStreamToken extends PdfObject {

	/**
	 * Writing this token adds no bytes if it ever reaches output.
	 */
	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) {
		// the end of input has no PDF syntax
	}
}
