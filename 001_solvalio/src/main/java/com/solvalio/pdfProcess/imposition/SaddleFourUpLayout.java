package com.solvalio.pdfProcess.imposition;

/**
 * Booklet layout: four pages a side (two spreads), saddle-stitched.
 */
public class SaddleFourUpLayout extends BookletLayout {

	public SaddleFourUpLayout(int pageCount) {
		// 0 sheets per signature: one signature of the whole document, padded to a multiple of 8.
		super(pageCount, 2, 0);
	}
}
