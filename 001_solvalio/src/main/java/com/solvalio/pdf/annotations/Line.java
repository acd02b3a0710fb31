package com.solvalio.pdf.annotations;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * A Line annotation (plain line, arrow or dimension line).
 */
public interface Line extends Annotation {

	String getIntent();

	/**
	 * Intent LineArrow; LineDimension marks a dimension line.
	 */
	boolean isIntentArrow();

	boolean isIntentDimension();

	void setStroke(BasicStroke stroke);

	void setBorderWidth(double width);

	void setOpacity(float opacity);

	void setColor(Color color);

	/**
	 * Fills the closed line-ending shapes (/IC).
	 */
	void setInternalColor(Color color);

	void setLineStartStyle(String style);

	void setLineEndStyle(String style);
}
