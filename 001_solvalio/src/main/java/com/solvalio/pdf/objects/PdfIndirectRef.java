package com.solvalio.pdf.objects;

/**
 * A reference standing for an object that is not in an object store yet.
 */
public class PdfIndirectRef extends PdfReference {

	/**
	 * The target is handed unchanged to PdfReference.
	 */
	public PdfIndirectRef(PdfObject target) {
		super(target);
	}
}
