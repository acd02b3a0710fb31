/*
 * Configures the inherited filter check to look for the LZWDecode filter.
 */
package com.solvalio.cb.pdfx.checks;

public class LzwDecodeCheck extends FilterCheck {

	public LzwDecodeCheck() {
		super("LZWDecode");
	}

}
