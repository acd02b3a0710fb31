package com.solvalio.pdfPreflight.profiles;

/**
 * Verifies a document against PDF/A-1a.
 */
public class PDFA_1_A_Verification extends PDFA_1_Profile implements PDFA_VerificationProfile {
	public PDFA_1_A_Verification() {
	}

	protected PDFA_1_A_Verification(PDFAConversionOptions options) {
		super(options);
	}

	@Override
	public String getPDFAName() {
		// Part and level are read from this name: characters 6 and 7 give "1" and "A".
		return "PDF/A-1a";
	}

	@Override
	public boolean acceptsAnyVersionAndConformanceTags() {
		return false;
	}
}
