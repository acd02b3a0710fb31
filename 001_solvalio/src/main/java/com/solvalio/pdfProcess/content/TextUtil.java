package com.solvalio.pdfProcess.content;

import java.awt.Font;

/**
 * Text helpers for drawing on a page.
 */
public class TextUtil {

	/**
	 * @return true when the text needs a text layout to be drawn right: complex scripts,
	 *         combining marks or right-to-left runs
	 */
	public static boolean needsTextLayout(String text) {
		// A null text throws, and an empty one needs no layout.
		char[] chars = text.toCharArray();
		return Font.textRequiresLayout(chars, 0, chars.length);
	}
}
