package com.solvalio.pdf.objects;

/**
 * Something that holds objects and can put another object where a reference points.
 */
public interface PdfObjectOwner {

	/**
	 * Makes the given reference stand for the given object from now on.
	 */
	void replaceObject(PdfReference ref, PdfObject obj);
}
