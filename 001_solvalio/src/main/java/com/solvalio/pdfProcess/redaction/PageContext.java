package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Shape;
import java.util.Vector;

/**
 * Defines the content and graphical references that can be made during the page
 * processing
 */
public interface PageContext {

	/**
	 * Called before a pass over the page content
	 */
	public abstract void beginPass();

	/**
	 * Retrieves the shape of the page's bounds
	 *
	 * @return
	 */
	public abstract Shape getPageShape();

	/**
	 * Retrieves properties such as MCID for operation-level scanning and tagging
	 *
	 * @return
	 */
	public PdfDictionary getMarkedContentProperties();
	
	/**
	 * Supplies the document passed to each FormXObjectFlattener that the builder creates for a
	 * form xobject.
	 */
	public abstract PDFDocument getDocument();

	/**
	 * Writes the processed page to the destination; failures surface as PDFException.
	 */
	public abstract void saveTo(String destination) throws PDFException;

	/**
	 * Turns a referenced string object into text; an unreadable reference is reported as
	 * PDFException.
	 */
	public abstract String decodeString(PdfReference stringRef) throws PDFException;

	/**
	 * Resolves a name used by the content.
	 *
	 * @param name
	 * @return The resolved name
	 */
	public abstract String resolveName(PdfStream name) throws PDFException;

	/**
	 * Called to finish the context.
	 *
	 * @throws PDFException
	 */
	public abstract void finish() throws PDFException;

	/**
	 * Applies the clip to the given paint objects.
	 *
	 * @param objects
	 * @param commands
	 */
	public abstract void applyClip(Vector<PaintObject> objects, Vector<EditCommand> commands);
}
