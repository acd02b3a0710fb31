package com.solvalio.pdfViewer.layout;

/**
 * Two facing pages at a time, odd pages on the left (page mode 2).
 */
public class TwoPageLeftMode extends TwoPageLayout {

	@Override
	public int getPageMode() {
		// The cover offset stays 0, so spreads start at even indexes.
		return 2;
	}
}
