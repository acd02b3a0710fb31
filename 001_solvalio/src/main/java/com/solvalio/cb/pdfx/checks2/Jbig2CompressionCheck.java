/*
 * Rejects images compressed with the JBIG2Decode filter.
 */
package com.solvalio.cb.pdfx.checks2;

public class Jbig2CompressionCheck extends AbstractImageCompressionCheck {

	public Jbig2CompressionCheck() {
		super("JBIG2Decode");
	}
}
