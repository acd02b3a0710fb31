package com.solvalio.pdfViewer.layout;

/**
 * Two facing pages at a time.
 */
public abstract class TwoPageLayout extends PageLayout {

	@Override
	public boolean isContinuous() {
		return false;
	}

	@Override
	protected int getPagesPerSpread() {
		// One spread at a time; the subclasses set the page mode and the cover offset.
		return 2;
	}
}
