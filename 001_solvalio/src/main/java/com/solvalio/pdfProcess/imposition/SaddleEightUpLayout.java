package com.solvalio.pdfProcess.imposition;

/**
 * Booklet layout: eight pages a side (four spreads, two per half sheet), saddle-stitched.
 */
public class SaddleEightUpLayout extends BookletLayout {

	public SaddleEightUpLayout(int pageCount) {
		// 0 sheets per signature: the whole document is one signature, padded to a multiple of 16.
		super(pageCount, 4, 0);
	}
}
