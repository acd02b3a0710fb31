package com.solvalio.pdf.annotations;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * A Polygon annotation (also cloud and area measurement).
 */
public interface Polygon extends Annotation {

	String getIntent();

	/**
	 * Intent PolygonDimension marks an area measurement.
	 */
	boolean isIntentDimension();

	void setStroke(BasicStroke stroke);

	void setBorderWidth(double width);

	void setOpacity(float opacity);

	void setColor(Color color);

	void setInternalColor(Color color);
}
