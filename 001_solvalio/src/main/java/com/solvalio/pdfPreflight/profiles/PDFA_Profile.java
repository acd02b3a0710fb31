package com.solvalio.pdfPreflight.profiles;

/**
 * A profile for one PDF/A part and level.
 */
public abstract class PDFA_Profile extends Profile {
	/**
	 * The short name of the standard, e.g. "PDF/A-1b".
	 */
	public abstract String getPDFAName();
}
