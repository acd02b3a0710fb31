package com.solvalio.pdfViewer.history.impl;

import com.solvalio.pdf.actions.GotoPageAction;

/**
 * A history entry made by scrolling within a page; further scrolling on that page moves it
 * instead of adding entries.
 */
public class ScrollHistoryEntry extends HistoryEntry {

	/**
	 * Starts as a plain entry; update() later moves it in place but keeps the page number given
	 * here.
	 */
	public ScrollHistoryEntry(int pageIndex, int x, int y, double scale, int zoomMode, int pageNumber) {
		super(pageIndex, x, y, scale, zoomMode, pageNumber);
	}

	/**
	 * Moves this entry to the location of the action, keeping its page number.
	 */
	public void update(GotoPageAction location) {
		set(location.getPage().getPageIndex(), location.getX(), location.getY(), location.getScale(),
				location.getZoomMode(), getPageNumber());
	}
}
