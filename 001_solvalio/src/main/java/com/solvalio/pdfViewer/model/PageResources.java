package com.solvalio.pdfViewer.model;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

/**
 * The resources of a page: its own /Resources, else those it inherits from the page tree.
 */
public class PageResources {

	private PageResources() {
	}

	/** The resource dictionary of the page dictionary, looked up through /Parent; null when none. */
	public static PdfDictionary getResources(PdfDictionary pageDict) throws PDFException {
		// A null page dictionary gives null.
		PdfDictionary node = pageDict;
		// the bound stops a /Parent chain that loops
		for (int i = 0; node != null && i < 1000; i++) {
			PdfObject res = node.get("Resources");
			// A /Resources entry that is not a dictionary is passed over, and the search goes on
			// to the parent.
			if (res instanceof PdfDictionary) {
				return (PdfDictionary) res;
			}
			PdfObject parent = node.get("Parent");
			node = parent instanceof PdfDictionary ? (PdfDictionary) parent : null;
		}
		return null;
	}
}
