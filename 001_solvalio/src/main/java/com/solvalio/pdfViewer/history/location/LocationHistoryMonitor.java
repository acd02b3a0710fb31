package com.solvalio.pdfViewer.history.location;

import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.history.HistoryListener;

/**
 * Debug aid (flag solvalio.debug.locationhistory): prints a viewer's location history to the
 * console each time it changes.
 */
public class LocationHistoryMonitor implements HistoryListener {

	/**
	 * Registers itself when built, so creating one starts the printing; this class offers no way
	 * to unregister.
	 */
	public LocationHistoryMonitor(PDFViewerBean viewer) {
		viewer.addHistoryListener(this);
	}

	/**
	 * Writes to standard output: a heading naming the event, then the history as text.
	 */
	private void print(PDFViewerBean viewer, String event) {
		System.out.println("Location history (" + event + "):\n" + viewer.getLocationHistory()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * pageChanged is ignored; every change is printed.
	 */
	public void locationChanged(PDFViewerBean viewer, boolean pageChanged) {
		print(viewer, "location changed"); //$NON-NLS-1$
	}

	public void beforeDocumentSet(PDFViewerBean viewer) {
		print(viewer, "before document set"); //$NON-NLS-1$
	}

	public void afterDocumentSet(PDFViewerBean viewer) {
		print(viewer, "after document set"); //$NON-NLS-1$
	}

	public void previousDocument(PDFViewerBean viewer) {
		print(viewer, "previous document"); //$NON-NLS-1$
	}

	public void nextDocument(PDFViewerBean viewer) {
		print(viewer, "next document"); //$NON-NLS-1$
	}
}
