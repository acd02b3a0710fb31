package com.solvalio.pdfPreflight.profiles;

/**
 * Converts a document to PDF/A-1b: the checks of the PDF/A-1b verification repair what they find.
 */
public class PDFA_1_B_Conversion extends PDFA_1_B_Verification implements ConversionProfile {
	/**
	 * As a ConversionProfile, it makes PDFA_Profile add the repairing checks instead of the
	 * reporting ones.
	 */
	public PDFA_1_B_Conversion(PDFAConversionOptions options) {
		super(options);
	}
}
