package com.solvalio.pdf.annotations;

import java.awt.Shape;

/**
 * The widget of a text field: how its value is laid out, measured and edited.
 */
public interface WidgetText extends Widget {

	/** @return the maximum number of characters (/MaxLen), 0 for none */
	int getMaxLength();

	/**
	 * 0 lifts the limit, matching the 0 that getMaxLength reports for none.
	 */
	void setMaxLength(int maxLength);

	/** @return the CSS-like style (font, alignment, colour) the value is shown in */
	String getStyleString();

	/** @return true when the font size is fitted to the value */
	boolean isAutoSize();

	/** @return true when the text wraps at the box width */
	boolean isWrapping();

	/** @return the font size the field is shown with now */
	double getCurrentFontSize();

	/** @return the rotation of the text on screen: page rotation less the widget rotation, 0..359 */
	int getEffectiveRotation();

	/** @return the rotation of the page, in degrees */
	int getPageRotation();

	/** @return the rotation of the annotation shown on screen, in degrees */
	int getAnnotationRotation();

	/**
	 * True when the value may take several lines; whether lines also break at the box width is
	 * told by isWrapping.
	 */
	boolean isMultiLine();

	/** @return true when the text may not scroll past the box */
	boolean doNotScroll();

	/** @return true when the value is laid out in equal cells, one per character */
	boolean isCombFormat();

	boolean isPassword();

	/** @return the width of the value in the field's font, in points */
	double stringWidth(String value);

	/** @return the area the text is clipped to, in appearance space */
	Shape getTextClip();

	/** @return true when the box grows with its text */
	boolean isExpandable();

	/** @return the rotation of the text, in degrees */
	int getTextRotation();
}
