package com.solvalio.pdfPreflight.profiles;

/**
 * A named set of preflight rules for one standard; a profile that also repairs carries the
 * options of that repair.
 */
public abstract class Profile {
	public abstract String getName();

	public abstract String getDescription();

	/**
	 * The repair settings, or null for a profile that only verifies.
	 */
	public ConversionOptions getConversionOptions() {
		return null;
	}
}
