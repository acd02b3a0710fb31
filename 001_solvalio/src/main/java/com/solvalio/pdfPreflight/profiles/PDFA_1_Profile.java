package com.solvalio.pdfPreflight.profiles;

/**
 * A profile for ISO 19005-1 (PDF/A-1), whose files must stay PDF 1.4.
 */
public abstract class PDFA_1_Profile extends PDFA_Profile {
	protected PDFA_1_Profile() {
	}

	/**
	 * The options go to PDFA_Profile, whose constructor adds all the checks.
	 */
	protected PDFA_1_Profile(PDFAConversionOptions options) {
		super(options);
	}
}
