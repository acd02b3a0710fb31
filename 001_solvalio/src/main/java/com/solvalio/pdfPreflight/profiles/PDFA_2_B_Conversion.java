package com.solvalio.pdfPreflight.profiles;

/**
 * Converts a document to PDF/A-2b: the checks of the PDF/A-2b verification repair what they find.
 */
public class PDFA_2_B_Conversion extends PDFA_2_B_Verification implements ConversionProfile {
	/**
	 * As a ConversionProfile, it makes PDFA_Profile add the repairing checks instead of the
	 * reporting ones.
	 */
	public PDFA_2_B_Conversion(PDFAConversionOptions options) {
		super(options);
	}
}
