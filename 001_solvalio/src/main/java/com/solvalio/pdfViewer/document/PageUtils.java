package com.solvalio.pdfViewer.document;

import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

/**
 * Reaches the objects behind a viewer document.
 */
public class PageUtils {
	/** The object store (trailer, objects) of a document, through its resource manager. */
	public static ObjectStore getDocument(ViewerGraphicsContext document) {
		// The resource manager must be a DocumentResourceManager; any other kind throws
		// ClassCastException.
		return ((DocumentResourceManager) document.getResourceManager()).getDocument();
	}
}
