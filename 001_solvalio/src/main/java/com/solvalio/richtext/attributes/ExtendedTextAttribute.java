package com.solvalio.richtext.attributes;

import java.text.AttributedCharacterIterator;

/**
 * Text attributes beyond java.awt.font.TextAttribute: the colour text is outlined in (a Color) and
 * the width of that outline (a Float).
 */
public class ExtendedTextAttribute extends AttributedCharacterIterator.Attribute {
	private static final long serialVersionUID = 1L;

	/**
	 * Attribute.equals is final and compares identity, so text must be set and read with these
	 * same constants.
	 */
	public static final ExtendedTextAttribute OUTLINE_COLOR = new ExtendedTextAttribute("outline color"); //$NON-NLS-1$
	public static final ExtendedTextAttribute FILL_ALPHA = new ExtendedTextAttribute("fill alpha"); //$NON-NLS-1$

	protected ExtendedTextAttribute(String name) {
		super(name);
	}
}
