package com.solvalio.text.layout;

/**
 * Where lines of text sit across their box.
 */
public enum Alignment {
	/**
	 * JUSTIFY spreads a line's words over the full width of the box.
	 */
	LEFT, CENTER, RIGHT, JUSTIFY
}
