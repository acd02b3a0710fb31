package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;

/**
 * The object store as objects see it: references resolve through it and new indirect objects are
 * added to it. The document's object store implements it.
 */
public interface IOContext extends PdfObjectOwner {

	/**
	 * The object the reference points to, or null when there is none.
	 */
	PdfObject resolve(PdfReference ref) throws PDFException;

	/**
	 * Adds the object as a new indirect object and returns its reference.
	 */
	PdfReference addObject(PdfObject obj);
}
