package com.solvalio.pdfViewer.layout;

import com.solvalio.pdfViewer.view.PageLayoutManager;

/**
 * Paged layout that shows one page at a time.
 */
public class SinglePageLayout extends PageLayoutManager {

	public SinglePageLayout(int hgap, int vgap) {
		super(hgap, vgap);
	}

	@Override
	protected int spreadStart(int pageIndex) {
		// Every page is its own spread, so the page count plays no part.
		return pageIndex;
	}

	@Override
	protected int spreadSize(int spreadStart, int pageCount) {
		return 1;
	}
}
