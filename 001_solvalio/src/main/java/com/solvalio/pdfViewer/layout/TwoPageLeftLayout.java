package com.solvalio.pdfViewer.layout;

import com.solvalio.pdfViewer.view.PageLayoutManager;

/**
 * Paged layout that shows two facing pages at a time, odd pages on the left.
 */
public class TwoPageLeftLayout extends PageLayoutManager {

	public TwoPageLeftLayout(int hgap, int vgap) {
		super(hgap, vgap);
	}

	@Override
	protected int spreadStart(int pageIndex) {
		return PageLayout.spreadStart(pageIndex, 0);
	}

	@Override
	protected int spreadSize(int spreadStart, int pageCount) {
		// Cut by the pages left, so with an odd page count the last spread holds a single page.
		return Math.min(PageLayout.spreadSize(spreadStart, 0), pageCount - spreadStart);
	}
}
