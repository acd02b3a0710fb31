package com.solvalio.pdfNotes;

import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Component;

/**
 * Opens and creates the documents that the notes and editor layers work on besides the one shown.
 */
public class DocumentFactory {

	/**
	 * Opens another document on a source.
	 * 
	 * @param parent the component the work is done for
	 * @param password asked for the password of an encrypted document
	 */
	public static PDFDocument openDocument(Component parent, PDFSource source, IPassword password) throws PDFException {
		// Each call returns a new, separate PDFDocument, and the password handler goes to its
		// constructor.
		return new PDFDocument(source, password);
	}

	/** Opens a PDF file. */
	public static PDFDocument openPdf(Component parent, String path, IPassword password) throws PDFException {
		// The path is handed to the PDFDocument constructor as given.
		return new PDFDocument(path, password);
	}

	/** A new document without pages. */
	public static PDFDocument createDocument(Component parent) throws PDFException {
		// A new, empty document on each call.
		return new PDFDocument();
	}
}
