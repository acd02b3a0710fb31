package com.solvalio.pdf.annotations;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * A Circle annotation.
 */
public interface Circle extends Annotation {

	void setStroke(BasicStroke stroke);

	void setBorderWidth(double width);

	void setOpacity(float opacity);

	void setColor(Color color);

	/**
	 * Interior fill (/IC); setColor sets the border colour (/C).
	 */
	void setInternalColor(Color color);
}
