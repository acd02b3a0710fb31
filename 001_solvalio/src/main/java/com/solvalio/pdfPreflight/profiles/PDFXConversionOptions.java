package com.solvalio.pdfPreflight.profiles;

/**
 * Settings of a PDF/X conversion (codes as in {@link ConversionOptions}).
 */
public class PDFXConversionOptions extends ConversionOptions {
	/**
	 * Defaults to 3, so annotations inside the page area are flattened, not removed.
	 */
	private int invalidAnnotations = 3;

	/**
	 * What happens to annotations inside the page area: 0 remove, 3 flatten.
	 */
	public int getInvalidAnnotations() {
		return invalidAnnotations;
	}
}
