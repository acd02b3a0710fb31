package com.solvalio.colors;

import java.awt.Color;

/**
 * Gives a resolved colour.
 */
public interface ColorProvider {

	/**
	 * The resolved colour, as an AWT Color.
	 */
	Color getColor();
}
