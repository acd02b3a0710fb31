package com.solvalio.pdf.resources.impl;

/**
 * A run of text whose line metrics are computed: its font size, and whether its line is set
 * compactly (without the room above the text that the font size adds).
 */
public interface TextLayoutInput {

	/**
	 * The font size that the run's line metrics follow.
	 */
	float getSize2D();

	boolean isCompact();
}
