package com.solvalio.pdf.annotations;

import java.awt.Color;

/**
 * An Ink (free-hand) annotation.
 */
public interface Ink extends Annotation {

	void setBorderWidth(double width);

	void setOpacity(float opacity);

	/**
	 * Sets the ink stroke colour; an Ink annotation has no interior fill.
	 */
	void setColor(Color color);
}
