package com.solvalio.pdftosvg;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * Helping class for mapping one of the Chinese, Japanese, or Korean (CJK) font types
 * to a font family name.
 */
@XmlRootElement
public class CJKFontMap {

	/**
	 * Constants are declared out of numeric order; lookup() matches on the value, so order here
	 * does not matter, but each value must stay unique.
	 */
	public enum FontType {
		NONE(0), JAPANESE_SERIF(1), JAPANESE_SANSSERIF(2), KOREAN_SERIF(6), KOREAN_SANSSERIF(7), CHINESE_SERIF(3), CHINESE_SANSSERIF(4), CHINESE_SIMPLIFIED(5);
		private final int val;

		private FontType(int val) {
			this.val = val;
		}

		public int getValue() {
			return val;
		}
		
		/**
		 * Linear scan over all constants; any int without a match, including negatives, yields
		 * NONE rather than null or an exception.
		 */
		public static FontType lookup(int renderHintVal) {
			FontType fontTypeVal = FontType.NONE; // This is the default if not found.
			for (FontType ft: FontType.values()) {
				if (ft.getValue() == renderHintVal) {
					fontTypeVal = ft;
					break;
				}
			}
			return fontTypeVal;
		}
	}


	private FontType _fontType = FontType.NONE;	
	private String _fontFamilyName = "";
	
	/**
	 * Get the FontType
	 * @return the CJK FontType
	 */
	@XmlAttribute(name="fontType")
	public FontType getFontType() {
		return _fontType;
	}

	/**
	 * Set the CJK FontType
	 * @param fontType
	 */
	public void setFontType(FontType fontType) {
		_fontType = fontType;
	}
	
	/**
	 * Get the CJK FontType as its integer value.
	 * @return the CJK font type
	 */
	public int getRenderHintFontType() {
		// Passed to FontSettings.setCJKSystemFontName as its type code, so the numbers in the enum
		// must match what that call expects.
		return _fontType.getValue();
	}
	
	
	/**
	 * Get the Font Family name to be used for the type of font.
	 */
	@XmlValue
	public String getFontFamilyName() {
		return _fontFamilyName;
	}

	/**
	 * Set the Font Family name to be used for the type of font.
	 */
	public void setFontFamilyName(String fontFamilyName) {
		_fontFamilyName = fontFamilyName;
	}
}
