package com.solvalio.pdfPreflight.profiles;

/**
 * A profile that checks a document and changes nothing.
 */
public interface VerificationProfile {
	/**
	 * Same signature as Profile.getName, so a Profile subclass meets it without more code.
	 */
	String getName();
}
