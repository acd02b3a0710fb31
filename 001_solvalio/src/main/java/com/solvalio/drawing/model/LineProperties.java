package com.solvalio.drawing.model;

import java.awt.Color;

/**
 * The outline of a shape: its colour and its width in points.
 */
public class LineProperties {
	private final Color color;
	/**
	 * The width is in points.
	 */
	private final double width;

	public LineProperties(Color color, double width) {
		this.color = color;
		this.width = width;
	}

	public Color getColor() {
		return color;
	}

	public double getWidth() {
		return width;
	}
}
