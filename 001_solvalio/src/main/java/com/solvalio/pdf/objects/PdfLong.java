package com.solvalio.pdf.objects;

/**
 * An integer too large for an int, such as a file offset.
 */
public class PdfLong extends PdfNumber {

	/**
	 * Kept as a double: values up to 2^53 in magnitude keep every digit.
	 */
	public PdfLong(long value) {
		super(value);
	}
}
