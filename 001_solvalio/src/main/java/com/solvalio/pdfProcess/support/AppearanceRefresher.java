package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdfProcess.PDFDocument;

import java.util.Enumeration;

/**
 * Brings an annotation's appearance up to date before it is drawn into the page content: the
 * appearance is built when it has none (a widget's from its field value), and its streams are
 * made indirect objects of the document.
 */
public class AppearanceRefresher {

	private AppearanceRefresher() {
	}

	public static void refresh(ObjectStore store, Annotation2 annot, PDFDocument document) throws PDFException {
		// An existing appearance is kept as it is; only a missing one is built.
		if (!annot.hasAppearance()) {
			if (annot instanceof FormAnnotation) {
				((FormAnnotation) annot).updateAppearance();
			} else {
				// built, not refreshed: a free text's refresh rewrites only its text entries
				annot.createAppearance();
			}
		}
		PdfObject ap = annot.getDictionary().get("AP");
		if (!(ap instanceof PdfDictionary)) {
			return;
		}
		PdfDictionary apDict = (PdfDictionary) ap;
		// Each entry (N, R or D) is a stream, or a dictionary of appearance states such as On and
		// Off, one stream per state.
		for (Enumeration<String> keys = apDict.keys(); keys.hasMoreElements();) {
			String key = keys.nextElement();
			PdfObject entry = apDict.get(key);
			if (entry instanceof PdfStream) {
				storeStream(store, apDict, key, (PdfStream) entry);
			} else if (entry instanceof PdfDictionary) {
				PdfDictionary states = (PdfDictionary) entry;
				for (Enumeration<String> names = states.keys(); names.hasMoreElements();) {
					String name = names.nextElement();
					PdfObject state = states.get(name);
					if (state instanceof PdfStream) {
						storeStream(store, states, name, (PdfStream) state);
					}
				}
			}
		}
	}

	/** Puts a direct stream into the store and its reference in its place. */
	private static void storeStream(ObjectStore store, PdfDictionary holder, String key, PdfStream stream) {
		// A stream that is already indirect keeps its reference. A direct one is replaced by the
		// reference the store gives it.
		if (stream.getReference() == null) {
			holder.put(key, store.addObject(stream));
		}
	}
}
