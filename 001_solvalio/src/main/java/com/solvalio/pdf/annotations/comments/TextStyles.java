package com.solvalio.pdf.annotations.comments;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Font sizes of text attributes with fractions kept: Swing holds the size as a whole number
 * ({@link StyleConstants#FontSize}), so the exact size is kept beside it.
 */
public class TextStyles {

	/** Attribute key of the exact (fractional) font size, a Float. */
	public static final Object FONT_SIZE_2D = "font-size-2d";

	/** Sets the font size: the rounded size for Swing and the exact size beside it. */
	public static void setFontSize(MutableAttributeSet a, float size) {
		// Swing gets the size rounded half up, e.g. 10.5 is stored as 11 with 10.5 kept beside it.
		StyleConstants.setFontSize(a, Math.round(size));
		a.addAttribute(FONT_SIZE_2D, Float.valueOf(size));
	}

	/**
	 * The exact font size where one was set (and the whole-number size was not changed since),
	 * else Swing's whole-number size.
	 */
	public static float getFontSize(AttributeSet a) {
		int whole = StyleConstants.getFontSize(a);
		Object size = a.getAttribute(FONT_SIZE_2D);
		// The exact size counts only while it still rounds to the whole size. If the whole size
		// was later set to 14, a stored 10.5 is ignored.
		if (size instanceof Number && Math.round(((Number) size).floatValue()) == whole)
			return ((Number) size).floatValue();
		return whole;
	}
}
