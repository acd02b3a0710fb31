package com.solvalio.document;

import com.solvalio.convert.TextMeasurer;

import java.awt.Font;

/**
 * What the layout of a document shares: its fonts (with the substitutes the options name) and the
 * measurer that gives text the widths it has on the PDF page.
 */
public interface DocumentResources {

	/**
	 * The size is in points and the style uses java.awt.Font flags.
	 */
	Font getFont(String family, int style, float size);

	TextMeasurer getMeasurer();
}
