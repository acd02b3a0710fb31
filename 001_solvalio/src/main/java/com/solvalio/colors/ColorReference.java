package com.solvalio.colors;

import com.solvalio.ooxml.ColorValue;

/**
 * A colour as a document states it: its value as written (an RGB hex string, or empty where it
 * refers to the theme or the palette), the shift (tint) applied to it, and the colour value to
 * resolve.
 */
public interface ColorReference {

	String getValue();

	/**
	 * The tint shift applied to the colour once its value is resolved.
	 */
	float getShift();

	ColorValue getColorValue();
}
