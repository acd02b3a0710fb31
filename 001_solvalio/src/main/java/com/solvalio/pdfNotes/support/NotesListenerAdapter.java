package com.solvalio.pdfNotes.support;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfNotes.IPDFListener;
import com.solvalio.pdfNotes.PDFNotesBean;

import java.io.File;

/**
 * An {@link IPDFListener} that ignores every event; a listener overrides the events it wants.
 */
public abstract class NotesListenerAdapter implements IPDFListener {

	/**
	 * Every method is empty, so an override need not call super.
	 */
	public void afterDocOpened(PDFNotesBean bean, String name, File file) {
	}

	public void afterDocSaved(PDFNotesBean bean, String name, File file) {
	}

	public void afterDocClosed(PDFNotesBean bean) {
	}

	/**
	 * Only this event carries the page; delete and modify give the index alone.
	 */
	public void annotAdded(PDFNotesBean bean, Annotation annot, IPDFPage page, int pageIndex) {
	}

	public void annotDeleted(PDFNotesBean bean, Annotation annot, int pageIndex) {
	}

	public void annotModified(PDFNotesBean bean, Annotation annot, int pageIndex) {
	}
}
