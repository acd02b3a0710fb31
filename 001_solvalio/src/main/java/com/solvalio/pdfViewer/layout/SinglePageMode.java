package com.solvalio.pdfViewer.layout;

/**
 * One page at a time (page mode 1).
 */
public class SinglePageMode extends PageLayout {

	@Override
	public int getPageMode() {
		return 1;
	}

	@Override
	public boolean isContinuous() {
		// Only one spread is shown, so needsRescale compares fit scales on page changes.
		return false;
	}
}
