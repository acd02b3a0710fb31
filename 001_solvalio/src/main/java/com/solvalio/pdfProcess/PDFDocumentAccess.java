package com.solvalio.pdfProcess;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdf.store.ObjectStore;

/**
 * Static one-call forwards to package-private PDFDocument members, for the other parts of the
 * library. No method adds checks or state of its own.
 */
public class PDFDocumentAccess {

	public static PdfDictionary getCatalog(PDFDocument document) throws PDFException {
		return document.getRootCatalog();
	}

	public static ObjectStore getObjectStore(PDFDocument document) {
		return document.getObjectStore();
	}

	public static void setModified(PDFDocument document) {
		document.markModified();
	}

	/** The licence state given to documents made from now on. */
	public static void setLicenseState(int state) {
		PDFDocument.setLicenseKey(state);
	}

	public static void setDocumentSource(PDFDocument document, PDFSource source) {
		document.setSource(source);
	}

	/** Switches the events sent to the document's listeners on or off. */
	public static void setTrackChanges(PDFDocument document, boolean track) {
		document.setEventsEnabled(track);
	}

	public static boolean hasSignatures(PDFDocument document) throws PDFException {
		return document.isSignedDocument();
	}

	public static void clearSignatures(PDFDocument document) throws PDFException {
		document.clearSignatures();
	}

	/** Inserts a copy of the page at the index, after checking the rights of both documents. */
	public static PDFPage insertPage(PDFDocument document, PDFPage page, int index, boolean keepForms) throws PDFException {
		return document.insertPageChecked(page, index, keepForms, true);
	}

	public static boolean deletePage(PDFDocument document, int index, boolean cleanRefs, boolean checkRights,
			boolean cleanAnnotRights) throws PDFException {
		return document.deletePageInternal(index, cleanRefs, checkRights, cleanAnnotRights);
	}

	public static void appendDocument(PDFDocument document, PDFDocument other, boolean keepForms) throws PDFException {
		document.mergeDocument(other, keepForms);
	}

	/** Drops the document's cached resources, so they are read again from the document. */
	public static void refreshDocument(PDFDocument document) {
		((DocumentResourceManager) document.getResourceManager()).clearCaches();
	}
}
