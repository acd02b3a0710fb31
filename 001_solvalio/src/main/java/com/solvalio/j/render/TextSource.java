package com.solvalio.j.render;

import com.solvalio.drawing.model.TextProperties;

import java.awt.Color;
import java.util.Map;

/**
 * What the runs of a paragraph take their format from where they set none: the paragraph's text
 * properties and the theme of the page (see {@link com.solvalio.drawing.model.PageResources}).
 */
public interface TextSource {
	TextProperties getTextProperties();

	/**
	 * AttributeConverter accepts null for each of these maps and then skips that theme lookup.
	 */
	Map<String, String> getThemeFonts();

	Map<String, Color> getThemeColors();

	Map<String, String> getColorMap();
}
