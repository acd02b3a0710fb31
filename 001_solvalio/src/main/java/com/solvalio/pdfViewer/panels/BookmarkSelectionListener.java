package com.solvalio.pdfViewer.panels;

import com.solvalio.pdf.Bookmark;

/**
 * Hears of the bookmark the user chose in the bookmarks pane.
 */
public interface BookmarkSelectionListener {
	/** Runs the bookmark's actions. */
	public void handleBookmark(Bookmark bookmark);
}
