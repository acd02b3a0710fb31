package com.solvalio.pdf.util;

import java.awt.Color;
import java.awt.Shape;

/**
 * The surface a vector tool icon draws on: a line width, fill and stroke colours, and shapes
 * filled then outlined.
 */
public interface IconGraphics {

	/**
	 * The width and colours apply to the shapes passed to later fillAndStroke calls.
	 */
	void setLineWidth(float width);

	void setFillColor(Color color);

	void setStrokeColor(Color color);

	/** Fills the shape in the fill colour, then outlines it in the stroke colour. */
	void fillAndStroke(Shape shape);
}
