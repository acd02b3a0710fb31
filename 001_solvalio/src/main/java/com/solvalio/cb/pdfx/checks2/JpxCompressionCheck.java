/*
 * Rejects images compressed with the JPXDecode filter.
 */
package com.solvalio.cb.pdfx.checks2;

public class JpxCompressionCheck extends AbstractImageCompressionCheck {

	public JpxCompressionCheck() {
		super("JPXDecode");
	}
}
