package com.solvalio.pdfViewer.layout;

/**
 * Facing pages in two columns, odd pages on the right (page mode 5).
 */
public class TwoColumnRightMode extends ContinuousFacingLayout {

	@Override
	public int getPageMode() {
		return 5;
	}

	@Override
	protected int getCoverOffset() {
		// The first page stands alone; after it, pages pair as 2-3, 4-5.
		return 1;
	}
}
