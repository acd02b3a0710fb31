package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Clears what a document keeps of its interactive form once the catalog's /AcroForm is gone: the
 * widget annotations left on the pages and the catalog's /NeedsRendering.
 */
public class AcroFormCleaner {

	private AcroFormCleaner() {
	}

	public static void clean(PdfDictionary rootDict) throws PDFException {
		rootDict.remove("NeedsRendering"); //$NON-NLS-1$
		PdfObject pages = rootDict.get("Pages"); //$NON-NLS-1$
		if (pages instanceof PdfDictionary) {
			cleanNode((PdfDictionary) pages, new HashSet<PdfDictionary>());
		}
	}

	/** Walks the page tree (each node once) and drops the widgets from each page's /Annots. */
	private static void cleanNode(PdfDictionary node, Set<PdfDictionary> seen) throws PDFException {
		// The seen set stops the walk when a broken page tree lists a node among its own
		// descendants.
		if (!seen.add(node)) {
			return;
		}
		PdfObject kids = node.get("Kids"); //$NON-NLS-1$
		if (kids instanceof PdfArray) {
			PdfArray array = (PdfArray) kids;
			for (int i = 0; i < array.size(); i++) {
				PdfObject kid = array.get(i);
				if (kid instanceof PdfDictionary) {
					cleanNode((PdfDictionary) kid, seen);
				}
			}
			// A node with /Kids counts as an inner node; any /Annots of its own is left alone.
			return;
		}
		PdfObject annots = node.get("Annots"); //$NON-NLS-1$
		if (!(annots instanceof PdfArray)) {
			return;
		}
		PdfArray array = (PdfArray) annots;
		// Going backwards keeps the indices still to check valid after a removal.
		for (int i = array.size() - 1; i >= 0; i--) {
			PdfObject annot = array.get(i);
			if (annot instanceof PdfDictionary) {
				PdfObject subtype = ((PdfDictionary) annot).get("Subtype"); //$NON-NLS-1$
				if (subtype instanceof PdfName && ((PdfName) subtype).is("Widget")) { //$NON-NLS-1$
					array.remove(i);
				}
			}
		}
		// An /Annots left empty by the removal is dropped from the page.
		if (array.size() == 0) {
			node.remove("Annots"); //$NON-NLS-1$
		}
	}
}
