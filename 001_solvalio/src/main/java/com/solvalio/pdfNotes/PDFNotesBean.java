package com.solvalio.pdfNotes;

import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.source.FilePDFSource;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.support.NotesUndoManager;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Vector;

/**
 * The viewer bean with annotation authoring: documents open as mutable {@link PDFDocument}s, and
 * {@link IPDFListener}s hear when a document opens or closes and when annotations are added to or
 * removed from its pages.
 */
public class PDFNotesBean extends PDFViewerBean {

	private final Vector<IPDFListener> pdfListeners = new Vector<IPDFListener>();
	private final NotesUndoManager undoManager = new NotesUndoManager();

	/**
	 * The undo list of the open document; it is emptied whenever the document changes.
	 */
	public NotesUndoManager getUndoManager() {
		return undoManager;
	}

	public void addPDFListener(IPDFListener listener) {
		if (!pdfListeners.contains(listener)) {
			pdfListeners.add(listener);
		}
	}

	public void removePDFListener(IPDFListener listener) {
		pdfListeners.remove(listener);
	}

	/**
	 * The open document as a mutable document, or null when none is open.
	 */
	public PDFDocument getMutableDocument() {
		return getDocument() instanceof PDFDocument ? (PDFDocument) getDocument() : null;
	}

	/**
	 * True when the open document has changes that are not saved.
	 */
	public boolean isModified() {
		return getMutableDocument() != null && getMutableDocument().isDocumentModified();
	}

	/**
	 * Adds the annotation to the page with the given index of the open document.
	 */
	public void addAnnotation(Annotation annot, int pageIndex) throws PDFException {
		addAnnotation(annot, pageIndex, false);
	}

	/**
	 * Adds the annotation to the page with the given index of the open document, and selects it
	 * when select is true.
	 */
	public void addAnnotation(Annotation annot, int pageIndex, boolean select) throws PDFException {
		getMutableDocument().getPage(pageIndex).addAnnotation(annot);
		if (select) {
			selectAnnotation(annot);
		}
	}

	/**
	 * Removes the annotation from the page with the given index of the open document.
	 */
	public void removeAnnotation(Annotation annot, int pageIndex) throws PDFException {
		getMutableDocument().getPage(pageIndex).removeAnnotation(annot);
	}

	/**
	 * Opens the PDF file at the given path.
	 */
	public void loadDocument(String path) throws PDFException {
		loadPDF(path);
	}

	@Override
	public void loadPDF(URL url) throws PDFException {
		try {
			setDocument(new PDFDocument(url, getPasswordHandler()));
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			throw loadError(e);
		}
	}

	@Override
	public void loadPDF(PDFSource source) throws PDFException {
		try {
			setDocument(new PDFDocument(source, getPasswordHandler()));
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			throw loadError(e);
		}
	}

	@Override
	public void loadPDF(InputStream in) throws PDFException {
		try {
			setDocument(new PDFDocument(in, getPasswordHandler()));
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			throw loadError(e);
		}
	}

	@Override
	protected void loadPDF(String path, boolean addToHistory) throws PDFException {
		try {
			setDocument(new PDFDocument(path, getPasswordHandler()), addToHistory);
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			throw loadError(e);
		}
	}

	private static PDFException loadError(Throwable e) {
		return new PDFException(ColorSpaces.strings.getString("ErrorloadingPDF") + " " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Sets the document and tells the listeners that the former one closed and the new one opened.
	 */
	@Override
	protected void setDocument(IPDFDocument newDoc, boolean applyDocProps) {
		IPDFDocument oldDoc = getDocument();
		super.setDocument(newDoc, applyDocProps);

		if (getDocument() != oldDoc) {
			undoManager.clearUndoList();
		}

		if (oldDoc != null && getDocument() != oldDoc) {
			for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
				l.afterDocClosed(this);
			}
		}

		if (newDoc != null && getDocument() == newDoc) {
			PDFSource source = newDoc.getPDFSource();
			String name = source != null ? source.getName() : null;
			File file = source instanceof FilePDFSource ? ((FilePDFSource) source).getFile() : null;

			for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
				l.afterDocOpened(this, name, file);
			}
		}
	}

	/**
	 * Handles the document's event as the viewer does, then tells the listeners of an annotation
	 * that was added (event 8) or removed (event 10, or 9 for several).
	 */
	@Override
	public void documentChanged(DocumentEvent evt) {
		super.documentChanged(evt);

		int pageIndex = evt.getPageIndex();
		if (evt.getEventType() == 8 && evt.getObject() instanceof Annotation) {
			IPDFPage page = getDocument() != null && pageIndex >= 0 && pageIndex < getDocument().getPageCount()
					? getDocument().getIPage(pageIndex) : null;
			for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
				l.annotAdded(this, (Annotation) evt.getObject(), page, pageIndex);
			}
		} else if (evt.getEventType() == 10 && evt.getObject() instanceof Annotation) {
			for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
				l.annotDeleted(this, (Annotation) evt.getObject(), pageIndex);
			}
		} else if (evt.getEventType() == 9 && evt.getObject() instanceof List<?>) {
			for (Object annot : (List<?>) evt.getObject()) {
				for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
					l.annotDeleted(this, (Annotation) annot, pageIndex);
				}
			}
		}
	}
}
