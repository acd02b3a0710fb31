package com.solvalio.pdfPreflight.profiles;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a repair run. Each policy is a code: 0 remove, 2 fix, 3 keep or flatten, 4
 * recompress images with Flate.
 */
public class ConversionOptions {
	/**
	 * These are the defaults of a new options object, in the codes of the class comment.
	 */
	private int imageCompression = 0;
	private int transparency = 2;
	/**
	 * getSubstituteFontsMap returns this map itself, so entries a caller puts there stay in these
	 * options. The map starts empty.
	 */
	private Map<String, SubstituteFontRecord> substituteFonts = new HashMap<String, SubstituteFontRecord>();

	public int getImageCompression() {
		return imageCompression;
	}

	public int getTransparency() {
		return transparency;
	}

	/**
	 * Font to embed in place of a missing one, by base font name.
	 */
	public Map<String, SubstituteFontRecord> getSubstituteFontsMap() {
		return substituteFonts;
	}

	/**
	 * The font family that stands in for a font the document does not embed.
	 */
	public static class SubstituteFontRecord {
		private final String substituteFontFamily;
		private final boolean substitutePreferred;

		public SubstituteFontRecord(String substituteFontFamily, boolean substitutePreferred) {
			this.substituteFontFamily = substituteFontFamily;
			this.substitutePreferred = substitutePreferred;
		}

		public String getSubstituteFontFamily() {
			return substituteFontFamily;
		}

		/**
		 * True where the substitute is used even if the system has the original font.
		 */
		public boolean isSubstitutePreferred() {
			return substitutePreferred;
		}
	}
}
