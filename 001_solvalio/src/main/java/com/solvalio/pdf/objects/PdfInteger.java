package com.solvalio.pdf.objects;

/**
 * An integer number.
 */
public class PdfInteger extends PdfNumber {

	/**
	 * Kept as a double, which holds every int exactly.
	 */
	public PdfInteger(int value) {
		super(value);
	}
}
