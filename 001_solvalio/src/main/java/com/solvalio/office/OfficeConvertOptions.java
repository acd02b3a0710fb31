package com.solvalio.office;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings common to Word, Excel and PowerPoint conversion. By default fonts are embedded, there
 * is no fallback font, up to 5 undefined glyphs are allowed and the substitution map is empty.
 */
public abstract class OfficeConvertOptions {
	private boolean embedFonts;
	private String fallbackFontPath;
	private int maxUndefinedGlyphCountAllowed = 5;
	private Map<String, SubstituteFontRecord> substituteFontsMap = new HashMap<String, OfficeConvertOptions.SubstituteFontRecord>();
	
	public OfficeConvertOptions() {
		embedFonts = true;
		fallbackFontPath = null;
	}
	
	/**
	 * Gets the embedFonts
	 * 
	 * @return the embedFonts
	 */
	public boolean getEmbedFonts() {
		return embedFonts;
	}

	/**
	 * Sets the embedFonts
	 * 
	 * @param embedFonts the embedFonts to set
	 */
	public void setEmbedFonts(boolean embedFonts) {
		this.embedFonts = embedFonts;
	}
	
	/**
	 * Gets the default font to use
	 * @return font file path
	 */
	public String getFallbackFontPath() {
		return fallbackFontPath;
	}

	/**
	 * Sets custom font file to fallback on when documents being converted reference missing fonts.
	 * A warning is printed if the path is not a valid file.
	 * @param fallbackFontPath font file path
	 */
	public void setFallbackFontPath(String fallbackFontPath) {
		// An invalid path only triggers a console warning and is stored anyway; a null path makes
		// new File throw NullPointerException.
		if (!new File(fallbackFontPath).isFile()) {
			System.out.println("Warning: fallback font path: " + fallbackFontPath + " is not a valid file path.");
		}
		this.fallbackFontPath = fallbackFontPath;
	}
	
	/**
	 * Sets the allowed number of missing glyphs in a string before substituting with
	 * fallback font.
	 * @param maxUndefinedGlyphCountAllowed the maxUndefinedGlyphCountAllowed to set. (default is 5).
	 */
	public void setMaxUndefinedGlyphCountAllowed(int maxUndefinedGlyphCountAllowed) {
		this.maxUndefinedGlyphCountAllowed = maxUndefinedGlyphCountAllowed;
	}

	/**
	 * Returns the allowed number of missing glyphs in a string before substituting with
	 * fallback font.
	 * @return the maxUndefinedGlyphCountAllowed value (default is 5).
	 */
	public int getMaxUndefinedGlyphCountAllowed() {
		return maxUndefinedGlyphCountAllowed;
	}
	
	/**
	 * Sets the font substitute map held by these options. Any records in the map will override 
	 * substitutions that would otherwise be performed on non-embedded fonts.
	 * @param map the substituteFontsMap to set
	 */
	public void setSubstituteFontsMap(Map<String, SubstituteFontRecord> map) {
		// The map's contents are copied into the internal map, so later changes to the caller's
		// map have no effect. A null map throws on putAll after the old entries are already
		// cleared.
		this.substituteFontsMap.clear();
		this.substituteFontsMap.putAll(map);
	}

	/**
	 * Returns the font substitute map held by these options.
	 * @return The substitute font map. This map is unmodifiable.
	 */
	public Map<String, SubstituteFontRecord> getSubstituteFontsMap() {
		// This is a read-only view, not a copy, so later setter calls still show up through a view
		// fetched earlier.
		return Collections.unmodifiableMap(substituteFontsMap);
	}
	
	/**
	 * Sets a specific font substitution to be performed when the requested font family is not embedded and not found
	 * in the user font directories provided. Can be used to override automatic font substitution behavior.
	 * @param mappedFontFamily The non-embedded font family requested to fulfill the substitution rule. 
	 * @param substituteFontFamily The substitute font family to use when the mapped font family is requested.
	 * @param substitutePreferred when true, the substitute font will be used even if the mapped font family is found
	 * in the user font directories.
	 */
	public void setFontSubstitute(final String mappedFontFamily, final String substituteFontFamily, final boolean substitutePreferred){
		// Entries are keyed by mapped family name, so a second call for the same family replaces
		// the first.
		this.substituteFontsMap.put(mappedFontFamily, new SubstituteFontRecord() {		
			@Override
			public String getSubstituteFontFamily() {
				return substituteFontFamily;
			}
			
			@Override
			public boolean isSubstitutePreferred() {
				return substitutePreferred;
			}
			
			@Override
			public String getMappedFontFamily() {
				return mappedFontFamily;
			}
		});
	}
	
	/**
	 * Used to specify a font substitution to be applied when converting a document. SubstituteFontRecords are utilized when a particular
	 * font family is not found embedded in the document and not found in the available user font directories.
	 * Can be used to override automatic font substitution behavior.
	 *
	 */
	public static interface SubstituteFontRecord {
		/**
		 * Returns the mapped font family for this substitute.
		 * @return The font family requested.
		 */
		String getMappedFontFamily();
		
		/**
		 * Returns the calling application's preferred font substitution for the mapped font family.
		 * @return The preferred font family to substitute in place of the mapped font.
		 */
		String getSubstituteFontFamily();	
		
		/**
		 * Returns whether the calling application prefers to use the substitute font for the mapped font even if the font is available in
		 * the user font directory.
		 * @return true if the substitute font is preferred, false otherwise.
		 */
		boolean isSubstitutePreferred();
	}
}
