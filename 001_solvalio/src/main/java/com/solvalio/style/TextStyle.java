package com.solvalio.style;

import com.solvalio.ooxml.ColorValue;

/**
 * The format of a piece of text, with a value for each property (defaults where none is set).
 */
public interface TextStyle {

	/** How text is filled. */
	enum FillType {
		NONE, SOLID, PICTURE
	}

	String getFontName();

	float getFontSize();

	/**
	 * Bold and italic are Boolean objects, so check for null before unboxing.
	 */
	Boolean getBold();

	Boolean getItalic();

	/** The picture text is filled with, or null. */
	ColorValue getPicture();

	FillType getFill();
}
