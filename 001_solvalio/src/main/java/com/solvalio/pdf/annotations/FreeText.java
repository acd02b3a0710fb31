package com.solvalio.pdf.annotations;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * A FreeText annotation (text box, callout or typewriter).
 */
public interface FreeText extends Annotation {

	String getIntent();

	boolean isIntentTypeWriter();

	void setPDFFont(String fontName, float fontSize);

	void setTextColor(Color color);

	void setStroke(BasicStroke stroke);

	void setBorderWidth(double width);

	/** The fill colour of the box. */
	void setColor(Color color);

	void setBorderColor(Color color);

	void setAlignHorizontal(int alignment);

	void setAlignVertical(int alignment);

	void setOpacity(float opacity);
}
