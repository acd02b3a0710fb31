package com.solvalio.pdfViewer.layout;

/**
 * Two facing pages at a time, odd pages on the right (page mode 4).
 */
public class TwoPageRightMode extends TwoPageLayout {

	@Override
	public int getPageMode() {
		return 4;
	}

	@Override
	protected int getCoverOffset() {
		// The first page stands alone, and after it spreads start at odd indexes.
		return 1;
	}
}
