package com.solvalio.drawing.model;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * What the text of a page refers to by name in its theme: the fonts ("+mj-lt" the heading font,
 * "+mn-lt" the body font), the scheme colours, and the map from the names text uses to scheme
 * colour names.
 */
public class PageResources {
	/**
	 * Keys are theme font names such as "+mj-lt"; values are typefaces. The reader fills these
	 * maps in place.
	 */
	private final Map<String, String> themeFonts = new HashMap<String, String>();
	private final Map<String, Color> themeColors = new HashMap<String, Color>();
	/**
	 * Maps the colour names used by text to scheme colour names, which are then looked up in
	 * themeColors.
	 */
	private final Map<String, String> colorMap = new HashMap<String, String>();

	public Map<String, String> getThemeFonts() {
		return themeFonts;
	}

	public Map<String, Color> getThemeColors() {
		return themeColors;
	}

	public Map<String, String> getColorMap() {
		return colorMap;
	}
}
