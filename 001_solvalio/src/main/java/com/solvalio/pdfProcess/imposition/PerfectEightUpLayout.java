package com.solvalio.pdfProcess.imposition;

/**
 * Booklet layout: eight pages a side (four spreads, two per half sheet), perfect-bound in signatures of the given number of sheets.
 */
public class PerfectEightUpLayout extends BookletLayout {

	public PerfectEightUpLayout(int pageCount, int signatureSize) {
		// Four spreads a side: a sheet carries 16 pages and a signature 16 times signatureSize.
		super(pageCount, 4, signatureSize);
	}
}
