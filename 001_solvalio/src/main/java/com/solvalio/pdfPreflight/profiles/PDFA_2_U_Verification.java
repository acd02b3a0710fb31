package com.solvalio.pdfPreflight.profiles;

/**
 * Verifies a document against PDF/A-2u.
 */
public class PDFA_2_U_Verification extends PDFA_Profile implements PDFA_VerificationProfile {
	public PDFA_2_U_Verification() {
	}

	protected PDFA_2_U_Verification(PDFAConversionOptions options) {
		super(options);
	}

	@Override
	public String getPDFAName() {
		// Level "U" is not "B", so PDFA_Profile adds the Unicode font check.
		return "PDF/A-2u";
	}

	@Override
	public boolean acceptsAnyVersionAndConformanceTags() {
		return false;
	}
}
