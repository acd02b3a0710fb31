package com.solvalio.pdfPreflight.profiles;

/**
 * Settings of a PDF/A conversion (codes as in {@link ConversionOptions}).
 */
public class PDFAConversionOptions extends ConversionOptions {
	/**
	 * Defaults: embedded files are removed (0); unsupported annotations and signature fields are
	 * kept or flattened (3).
	 */
	private int embeddedFiles = 0;
	private int unsupportedAnnotations = 3;
	private int signatureFields = 3;

	public int getEmbeddedFiles() {
		return embeddedFiles;
	}

	public int getUnsupportedAnnotations() {
		return unsupportedAnnotations;
	}

	public int getSignatureFields() {
		return signatureFields;
	}
}
