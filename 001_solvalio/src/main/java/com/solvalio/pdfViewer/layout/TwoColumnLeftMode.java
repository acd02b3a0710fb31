package com.solvalio.pdfViewer.layout;

/**
 * Facing pages in two columns, odd pages on the left (page mode 3).
 */
public class TwoColumnLeftMode extends ContinuousFacingLayout {

	@Override
	public int getPageMode() {
		// The cover offset stays 0, so pages pair as 1-2, 3-4.
		return 3;
	}
}
