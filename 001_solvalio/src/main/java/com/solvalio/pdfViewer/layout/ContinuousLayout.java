package com.solvalio.pdfViewer.layout;

/**
 * One column of pages, laid out one after another (page mode 0, the default).
 */
public class ContinuousLayout extends PageLayout {

	@Override
	public int getPageMode() {
		return 0;
	}

	@Override
	public boolean isContinuous() {
		// All pages are shown at once, so needsRescale never asks for a new fit scale.
		return true;
	}
}
