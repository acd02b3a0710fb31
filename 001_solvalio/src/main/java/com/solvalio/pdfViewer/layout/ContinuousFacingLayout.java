package com.solvalio.pdfViewer.layout;

/**
 * Facing pages in two columns, laid out one row after another.
 */
public abstract class ContinuousFacingLayout extends PageLayout {

	@Override
	public boolean isContinuous() {
		return true;
	}

	@Override
	protected int getPagesPerSpread() {
		// Two pages a spread, all spreads shown; the subclasses give the page mode.
		return 2;
	}
}
