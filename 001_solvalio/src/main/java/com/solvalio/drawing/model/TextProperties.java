package com.solvalio.drawing.model;

import com.solvalio.conversion.data.fill.Fill;
import com.solvalio.style.TextStyle;

/**
 * The format of text; a null value is not set here.
 */
public interface TextProperties {
	/**
	 * Every getter returns null for a value this format does not set.
	 */
	FontSpec getFonts();

	/** The size in hundredths of a point (1800: 18 pt). */
	Integer getSize();

	Boolean getBold();

	Boolean getItalic();

	Boolean getUnderline();

	Fill getFill();

	TextStyle.FillType getFillType();
}
