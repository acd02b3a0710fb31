package com.solvalio.pdf.objects;

/**
 * A real number.
 */
public class PdfReal extends PdfNumber {

	public PdfReal(double value) {
		// The value goes to PdfNumber unchanged.
		super(value);
	}
}
