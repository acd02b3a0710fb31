package com.solvalio.pdfNotes;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.dom.IPDFPage;

import java.io.File;

/**
 * Receives the document and annotation events of a notes bean.
 */
public interface IPDFListener {
	/**
	 * A document was opened; name is the document's name, file its file or null when it came from
	 * elsewhere.
	 */
	public void afterDocOpened(PDFNotesBean bean, String name, File file);

	/**
	 * The document was saved under the given name and file.
	 */
	public void afterDocSaved(PDFNotesBean bean, String name, File file);

	/**
	 * The document was closed.
	 */
	public void afterDocClosed(PDFNotesBean bean);

	/**
	 * An annotation was added to the page with the given index.
	 */
	public void annotAdded(PDFNotesBean bean, Annotation annot, IPDFPage page, int pageIndex);

	/**
	 * An annotation was removed from the page with the given index.
	 */
	public void annotDeleted(PDFNotesBean bean, Annotation annot, int pageIndex);

	/**
	 * An annotation on the page with the given index was changed.
	 */
	public void annotModified(PDFNotesBean bean, Annotation annot, int pageIndex);
}
