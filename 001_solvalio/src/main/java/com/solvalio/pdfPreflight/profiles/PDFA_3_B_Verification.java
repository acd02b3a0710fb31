package com.solvalio.pdfPreflight.profiles;

/**
 * Verifies a document against PDF/A-3b.
 */
public class PDFA_3_B_Verification extends PDFA_Profile implements PDFA_VerificationProfile {
	public PDFA_3_B_Verification() {
	}

	protected PDFA_3_B_Verification(PDFAConversionOptions options) {
		super(options);
	}

	@Override
	public String getPDFAName() {
		// Part "3" makes PDFA_Profile add the AF and MIME type handlers for attached files.
		return "PDF/A-3b";
	}

	@Override
	public boolean acceptsAnyVersionAndConformanceTags() {
		return false;
	}
}
