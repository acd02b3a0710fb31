package com.solvalio.pdfProcess;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.event.SaveNotifier;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.LayerManager;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.TextFieldContext;
import com.solvalio.pdfProcess.support.PageTransform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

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

	/** The document's objects, to add new objects to. */
	public static ObjectStore getObjectTable(PDFDocument document) {
		// The same store that getObjectStore returns.
		return document.getObjectStore();
	}

	/**
	 * The Font dictionary of the form's default resources (DR), where the fonts of field
	 * appearances are named; a document without a form gets one.
	 */
	public static PdfDictionary getFontResources(PDFDocument document) throws PDFException {
		// The cast expects the document's form to be an AcroFormImpl.
		AcroFormImpl form = (AcroFormImpl) document.getAcroForm();
		if (form == null) {
			form = document.createAcroForm();
		}
		// Null when the default resources have no Font entry, so callers must check.
		return (PdfDictionary) form.getDefaultResources().get("Font");
	}

	/** Merges the optional content (layers) of the source into the document, mapping the copied objects by refs. */
	public static void copyOptionalContent(PDFDocument document, PDFDocument source, Hashtable<PdfObject, PdfReference> refs)
			throws PDFException {
		document.mergeOCProperties(source, refs);
	}

	/** Marks the document as changed by a conversion, so that its next save is a full one. */
	public static void markAccessed(PDFDocument document) {
		// Has the same effect as setModified.
		document.markModified();
	}

	public static void setModified(PDFDocument document) {
		document.markModified();
	}

	/** Marks the document as changed, or as unchanged since it was last saved. */
	public static void setDocumentModified(PDFDocument document, boolean modified) {
		if (modified) {
			document.markModified();
		} else {
			document.clearModified();
		}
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

	/** Refreshes the annotations, marks field appearances current and sets the modification date, as saving does. */
	public static void prepareForSave(PDFDocument document) throws PDFException {
		document.prepareForSave();
	}

	/** Removes the document's form (the AcroForm entry and its field tree). */
	public static void removeFormFields(PDFDocument document) throws PDFException {
		document.removeAcroForm();
	}

	/**
	 * Flattens the layers: the content and annotations of the given layers are removed from the
	 * pages, and the document's optional content is dropped, so what is left always shows.
	 */
	public static void removeLayers(PDFDocument document, List<Layer> layers) throws PDFException {
		document.deleteLayerAnnotations(layers);
		PdfDictionary catalog = document.getRootCatalog();
		// The document is marked changed only when an OCProperties entry was present.
		if (catalog.get("OCProperties") != null) { //$NON-NLS-1$
			catalog.remove("OCProperties"); //$NON-NLS-1$
			document.markModified();
		}
	}

	/** The layers the document's catalog defines now. */
	public static Collection<Layer> getLayers(PDFDocument document) throws PDFException {
		// A fresh manager on each call, so the result follows the catalog as it is now.
		LayerManager layers = new LayerManager();
		layers.load(document.getRootCatalog());
		return layers.getLayers();
	}

	/** The transform that saving applies to each page in demo mode. */
	public static PageTransform getPageMark(PDFDocument document) {
		return document.getPageTransform();
	}

	/** Drops the document's cached resources, so they are read again from the document. */
	public static void refreshDocument(PDFDocument document) {
		((DocumentResourceManager) document.getResourceManager()).clearCaches();
	}

	/** The listeners told when the document has been saved. */
	public static SaveNotifier getSaveNotifier(PDFDocument document) {
		return document.getSaveNotifier();
	}

	/**
	 * Chooses widget annotations for flattenFields and applyWidgetFilter.
	 */
	public interface WidgetFilterAccess {
		boolean includeWidget(FormAnnotation widget);
	}

	/**
	 * Flattens into the page content every widget annotation that the filter includes.
	 */
	public static void flattenFields(PDFDocument document, WidgetFilterAccess filter) throws PDFException {
		for (int i = 0; i < document.getPageCount(); i++) {
			PDFPage page = document.getPage(i);
			// Walks a copy, because flattening may change the page's annotation list during the
			// loop.
			for (Annotation a : new ArrayList<Annotation>(page.getAnnotations())) {
				// Only widgets are offered to the filter, and other annotations stay as they are.
				if (a instanceof FormAnnotation && filter.includeWidget((FormAnnotation) a)) {
					page.flattenAnnotation(a);
				}
			}
		}
	}

	/**
	 * Removes every widget annotation that the filter does not include.
	 */
	public static void applyWidgetFilter(PDFDocument document, WidgetFilterAccess filter) throws PDFException {
		for (int i = 0; i < document.getPageCount(); i++) {
			PDFPage page = document.getPage(i);
			// Walks a copy, so that removeAnnotation does not change the list being walked.
			for (Annotation a : new ArrayList<Annotation>(page.getAnnotations())) {
				// Non-widget annotations are never removed.
				if (a instanceof FormAnnotation && !filter.includeWidget((FormAnnotation) a)) {
					page.removeAnnotation(a);
				}
			}
		}
	}

	/** Adds a page of a size (points) at an index (-1 appends) that shows an image scaled to the page. */
	public static PDFPage appendImagePage(PDFDocument document, TextFieldContext image, double width, double height, int index) throws PDFException {
		PDFPage page = new PDFPage(document, width, height);
		page.drawScaledImage(image);
		document.appendOrInsertPage(page, index);
		return page;
	}

	/**
	 * Binds a stamp to the document: it takes the document's resources, and a stamp made from a page
	 * takes that page's present content (fields flattened) as its appearance.
	 */
	public static void attachAnnotation(PDFDocument document, com.solvalio.pdf.annotations.comments.EditableAnnotation annot) throws PDFException {
		// Bound before flushPage, so that the page content it takes in uses this document's
		// resources.
		annot.setResourceManager((com.solvalio.pdf.resources.cache.DocumentResourceManager) document.getResourceManager());
		annot.flushPage();
	}
}
