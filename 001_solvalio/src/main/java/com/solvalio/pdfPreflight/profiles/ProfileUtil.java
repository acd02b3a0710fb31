package com.solvalio.pdfPreflight.profiles;

public class ProfileUtil {
	/**
	 * True where the profile's standard has a conversion, so results can be marked as fixable.
	 */
	public static boolean supportsFixes(Profile profile) {
		// Every PDF/A profile counts as fixable, whether it converts or not.
		return profile instanceof PDFA_Profile || profile instanceof ConversionProfile;
	}
}
