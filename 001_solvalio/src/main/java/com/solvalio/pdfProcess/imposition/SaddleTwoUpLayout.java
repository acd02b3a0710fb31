package com.solvalio.pdfProcess.imposition;

/**
 * Booklet layout: a two-up saddle-stitched booklet (one signature).
 */
public class SaddleTwoUpLayout extends SideAwareLayout {

	public SaddleTwoUpLayout(int pageCount) {
		// 0 sheets per signature: one signature of the whole document, padded to a multiple of 4.
		super(pageCount, 0);
	}
}
