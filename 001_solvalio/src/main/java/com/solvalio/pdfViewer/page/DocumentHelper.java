package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.store.ObjectStore;

/**
 * Gives classes outside this package access to document internals.
 */
public class DocumentHelper {

	/** @return true when the document runs in demo mode (it has no valid licence) */
	public static boolean isDemo(ViewerGraphicsContext document) {
		// Always the opposite of DocumentUtil.isUnlocked for the same document, since both read
		// isDemoMode.
		return document.isDemoMode();
	}

	/** @return the object store the document is read from */
	public static ObjectStore getContentProvider(ViewerGraphicsContext document) {
		return document.getObjectStore();
	}
}
