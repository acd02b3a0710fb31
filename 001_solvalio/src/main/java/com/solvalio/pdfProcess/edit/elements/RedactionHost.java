package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Shape;
import java.util.Vector;

/**
 * The page that elements are edited on: its resources, its dictionary and the writing of its
 * content.
 */
public interface RedactionHost {
	public void collectElements(Vector<PageElement> pageObjects, Vector<EditCommand> areas);

	public Shape getCropShape();

	public PdfDictionary getPageDictionary();

	public String getResourceName(PdfReference ref) throws PDFException;

	public IPDFDocument getDocument();

	/**
	 * Writes the page's operators back into its content.
	 */
	public void flush() throws PDFException;

	public void releaseResource(String name) throws PDFException;

	/**
	 * Adds an XObject stream to the page resources and returns its name.
	 */
	public String addStreamResource(PdfStream stream) throws PDFException;

	public void reset();
}
