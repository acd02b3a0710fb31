package com.solvalio.pdf.annotations;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * A PolyLine annotation (also perimeter measurement).
 */
public interface Polyline extends Annotation {

	String getIntent();

	/**
	 * Intent PolyLineDimension marks a perimeter measurement.
	 */
	boolean isIntentDimension();

	void setStroke(BasicStroke stroke);

	void setBorderWidth(double width);

	void setOpacity(float opacity);

	void setColor(Color color);

	void setLineStartStyle(String style);

	void setLineEndStyle(String style);
}
