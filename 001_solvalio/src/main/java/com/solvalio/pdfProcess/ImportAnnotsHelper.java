package com.solvalio.pdfProcess;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.XfdfAnnotationReader;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.xml.XmlElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Imports the annotations of an FDF or XFDF file into the pages of a document.
 */
class ImportAnnotsHelper {

	private ImportAnnotsHelper() {
	}

	/**
	 * Adds the annotations of the FDF's /Annots (each with its /Page index) to the document.
	 *
	 * @return the annotations added, a Vector of {@link Annotation}
	 */
	static Object importFdf(InputStream in, PDFDocument document) throws PDFException {
		ObjectStore fdf;
		try {
			fdf = new ObjectStore(new InputStreamPDFSource(in), null);
		} catch (IOException e) {
			throw new PDFException("Error reading FDF (" + e.getMessage() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Vector<Annotation> added = new Vector<Annotation>();
		PdfObject root = fdf.getTrailer().get("Root"); //$NON-NLS-1$
		PdfObject fdfDict = root instanceof PdfDictionary ? ((PdfDictionary) root).get("FDF") : null; //$NON-NLS-1$
		PdfObject annots = fdfDict instanceof PdfDictionary ? ((PdfDictionary) fdfDict).get("Annots") : null; //$NON-NLS-1$
		if (!(annots instanceof PdfArray)) {
			// Without a /Root, /FDF or /Annots array, nothing is added and the empty Vector is
			// returned.
			return added;
		}
		PdfArray array = (PdfArray) annots;
		// This map is shared by all annotations of the file, so an object several annotations
		// refer to is mapped to one copy.
		Hashtable<PdfObject, PdfReference> copied = new Hashtable<PdfObject, PdfReference>();
		for (int i = 0; i < array.size(); i++) {
			// getRaw keeps the indirect reference, so the copy can be tied to the FDF object it
			// came from. get resolves that reference.
			PdfObject raw = array.getRaw(i);
			PdfObject obj = array.get(i);
			if (!(obj instanceof PdfDictionary) || !(((PdfDictionary) obj).get("Page") instanceof com.solvalio.pdf.objects.PdfNumber)) { //$NON-NLS-1$
				continue;
			}
			// /Page is a 0-based page index, and entries outside the document are skipped.
			int pageIndex = ((PdfDictionary) obj).get("Page").intValue(); //$NON-NLS-1$
			if (pageIndex < 0 || pageIndex >= document.getPageCount()) {
				continue;
			}
			// the page entries are left behind, so no page of the FDF is copied
			PdfDictionary source = (PdfDictionary) obj.copy();
			source.remove("Page"); //$NON-NLS-1$
			source.remove("P"); //$NON-NLS-1$
			PdfReference ref = document.getObjectStore().copyObject(raw instanceof PdfReference ? (PdfReference) raw : null, source, copied);
			PdfDictionary dict = (PdfDictionary) ref.resolve();
			Annotation a = add(document, document.getPage(pageIndex), dict);
			if (a != null) {
				added.add(a);
			}
		}
		return added;
	}

	/**
	 * Adds the annotations of the XFDF's annots element (each with its page attribute) to the
	 * document.
	 *
	 * @return the annotations added, a Vector of {@link Annotation}
	 */
	static Object importXfdf(XmlElement root, PDFDocument document) throws PDFException {
		Vector<Annotation> added = new Vector<Annotation>();
		XmlElement annots = "annots".equals(root.getTagName()) ? root : root.findElement("annots"); //$NON-NLS-1$ //$NON-NLS-2$
		if (annots == null) {
			return added;
		}
		for (XmlElement el : annots.getChildren()) {
			String page = el.getAttribute("page"); //$NON-NLS-1$
			int pageIndex;
			try {
				// A missing or non-numeric page attribute skips the element. The attribute is a
				// 0-based index, like /Page in FDF.
				pageIndex = page == null ? -1 : Integer.parseInt(page.trim());
			} catch (NumberFormatException e) {
				continue;
			}
			if (pageIndex < 0 || pageIndex >= document.getPageCount()) {
				continue;
			}
			PdfDictionary dict = XfdfAnnotationReader.toDictionary(el);
			// Elements the reader cannot turn into an annotation dictionary are skipped.
			if (dict == null) {
				continue;
			}
			Annotation a = add(document, document.getPage(pageIndex), dict);
			if (a != null) {
				added.add(a);
			}
		}
		return added;
	}

	/**
	 * Adds the annotation of the dictionary to the page; an /IRT given as the name of an annotation
	 * of the page is pointed at that annotation (dropped when there is none).
	 */
	private static Annotation add(PDFDocument document, PDFPage page, PdfDictionary dict) throws PDFException {
		dict.remove("P"); //$NON-NLS-1$
		PdfObject irt = dict.get("IRT"); //$NON-NLS-1$
		// A string /IRT is the name of the annotation replied to, and a reference is left as it
		// is. Only annotations already on the same page are searched, so a reply listed before its
		// target loses its /IRT.
		if (irt instanceof PdfString) {
			dict.remove("IRT"); //$NON-NLS-1$
			String name = ((PdfString) irt).getText();
			for (Annotation other : page.getAnnotations()) {
				if (other instanceof Annotation2 && name.equals(((Annotation2) other).getName())) {
					PdfDictionary target = ((Annotation2) other).getDictionary();
					// Points at the target's indirect reference where it has one, otherwise at the
					// dictionary itself.
					dict.put("IRT", target.getReference() != null ? target.getReference() : target); //$NON-NLS-1$
					break;
				}
			}
		}
		Annotation2 annotation = Annotation2.create(dict, (DocumentResourceManager) document.getResourceManager(),
				document.getDestinations(), page.getPageTop());
		if (annotation == null) {
			// A dictionary that create turns down gives null, is not put on the page and is left
			// out of the returned list.
			return null;
		}
		page.addAnnotation(annotation);
		return annotation;
	}
}
