package com.solvalio.pdfViewer.page;

/**
 * Licence state of a viewer document.
 */
public class DocumentUtil {

	/** @return true when the document has a valid licence, so it does not run in demo mode */
	public static boolean isUnlocked(ViewerGraphicsContext document) {
		// Always the opposite of DocumentHelper.isDemo for the same document.
		return !document.isDemoMode();
	}
}
