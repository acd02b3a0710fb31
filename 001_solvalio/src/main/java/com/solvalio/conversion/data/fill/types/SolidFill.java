package com.solvalio.conversion.data.fill.types;

import com.solvalio.conversion.data.fill.Fill;

import java.awt.Color;

/**
 * A fill in one colour (with its alpha).
 */
public class SolidFill implements Fill {
	private final Color color;

	/**
	 * The colour is kept as given, alpha included, and is not checked for null.
	 */
	public SolidFill(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}
