package com.solvalio.pdfProcess.imposition;

/**
 * Booklet layout: four pages a side (two spreads), perfect-bound in signatures of the given number of sheets.
 */
public class PerfectFourUpLayout extends BookletLayout {

	public PerfectFourUpLayout(int pageCount, int signatureSize) {
		// Two spreads a side: a sheet carries 8 pages and a signature 8 times signatureSize.
		super(pageCount, 2, signatureSize);
	}
}
