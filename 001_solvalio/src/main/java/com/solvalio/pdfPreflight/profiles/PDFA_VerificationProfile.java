package com.solvalio.pdfPreflight.profiles;

/**
 * A PDF/A verification profile.
 */
public interface PDFA_VerificationProfile extends VerificationProfile {
	/**
	 * True where the XMP version and conformance tags need only be present, whatever part and
	 * level they name.
	 */
	boolean acceptsAnyVersionAndConformanceTags();
}
