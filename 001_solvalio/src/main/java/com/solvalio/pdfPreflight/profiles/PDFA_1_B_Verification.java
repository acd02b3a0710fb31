package com.solvalio.pdfPreflight.profiles;

/**
 * Verifies a document against PDF/A-1b.
 */
public class PDFA_1_B_Verification extends PDFA_1_Profile implements PDFA_VerificationProfile {
	public PDFA_1_B_Verification() {
	}

	protected PDFA_1_B_Verification(PDFAConversionOptions options) {
		super(options);
	}

	@Override
	public String getPDFAName() {
		// Part "1" and level "B" are read from this name, so the name must keep this form.
		return "PDF/A-1b";
	}

	@Override
	public boolean acceptsAnyVersionAndConformanceTags() {
		return false;
	}
}
