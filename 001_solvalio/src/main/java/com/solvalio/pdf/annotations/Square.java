package com.solvalio.pdf.annotations;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * A Square annotation.
 */
public interface Square extends Annotation {

	/**
	 * Sets the border from the stroke: its width and, when it has one, its dash pattern.
	 */
	void setStroke(BasicStroke stroke);

	void setBorderWidth(double width);

	void setOpacity(float opacity);

	void setColor(Color color);

	/** The fill colour (/IC), null for none. */
	void setInternalColor(Color color);

	void setRectangle(Rectangle2D rect);
}
