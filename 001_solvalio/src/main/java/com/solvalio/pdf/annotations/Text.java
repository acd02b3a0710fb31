package com.solvalio.pdf.annotations;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * A note (Text) annotation.
 */
public interface Text extends Annotation {

	void setColor(Color color);

	/**
	 * Sets the area the note occupies on its page.
	 */
	void setRectangle(Rectangle2D rect);
}
