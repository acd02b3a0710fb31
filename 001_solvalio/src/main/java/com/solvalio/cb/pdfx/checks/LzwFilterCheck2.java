/*
 * Configures the inherited FilterCheck with the filter name LZW and adds nothing else.
 */
package com.solvalio.cb.pdfx.checks;

public class LzwFilterCheck2 extends FilterCheck {
	public LzwFilterCheck2() {
		super("LZW");
	}
}
