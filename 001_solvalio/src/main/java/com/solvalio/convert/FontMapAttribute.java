package com.solvalio.convert;

import java.text.AttributedCharacterIterator;

/**
 * Attribute key useful for mapping font names to internal fonts.
 * 
 */
public class FontMapAttribute extends AttributedCharacterIterator.Attribute {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared key instance; attribute lookups compare against this object.
	 */
	public static final FontMapAttribute INTERNAL_FONT_MAP = new FontMapAttribute("InternalFontMap");

	protected FontMapAttribute(String s) {
		super(s);
	}
}
