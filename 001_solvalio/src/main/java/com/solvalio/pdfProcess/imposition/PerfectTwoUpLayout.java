package com.solvalio.pdfProcess.imposition;

/**
 * Booklet layout: a two-up perfect-bound booklet: signatures of the given number of sheets.
 */
public class PerfectTwoUpLayout extends SideAwareLayout {

	public PerfectTwoUpLayout(int pageCount, int signatureSize) {
		// One spread a side: a signature holds 4 times signatureSize pages.
		super(pageCount, signatureSize);
	}
}
