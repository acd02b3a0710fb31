package com.solvalio.pdfViewer.history;

import com.solvalio.pdfViewer.PDFViewerBean;

/**
 * Hears of the viewer's location history: location changes, document changes and requests to go
 * beyond either end of the history.
 */
public interface HistoryListener {
	/**
	 * The viewer's location changed (a new history entry, or a move through the history).
	 */
	public void locationChanged(PDFViewerBean viewer, boolean pageChanged);

	/**
	 * Called before the viewer is given a document.
	 */
	public void beforeDocumentSet(PDFViewerBean viewer);

	/**
	 * Called once the viewer has been given a document.
	 */
	public void afterDocumentSet(PDFViewerBean viewer);

	/** The user asked to go back while the history has no earlier entry. */
	public void previousDocument(PDFViewerBean viewer);

	/** The user asked to go forward while the history has no later entry. */
	public void nextDocument(PDFViewerBean viewer);
}
