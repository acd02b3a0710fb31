package com.solvalio.pdfPreflight.profiles;

/**
 * Converts a document to PDF/A-3b: the checks of the PDF/A-3b verification repair what they find.
 */
public class PDFA_3_B_Conversion extends PDFA_3_B_Verification implements ConversionProfile {
	/**
	 * As a ConversionProfile, it makes PDFA_Profile add the repairing checks instead of the
	 * reporting ones.
	 */
	public PDFA_3_B_Conversion(PDFAConversionOptions options) {
		super(options);
	}
}
