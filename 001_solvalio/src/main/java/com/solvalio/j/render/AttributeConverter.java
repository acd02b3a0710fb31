package com.solvalio.j.render;

import com.solvalio.conversion.data.fill.Fill;
import com.solvalio.conversion.data.fill.types.SolidFill;
import com.solvalio.drawing.model.TextProperties;
import com.solvalio.office.OfficeException;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns text properties into text attributes: family (a theme font name such as "+mn-lt" read in
 * the theme), size, weight, posture, underline and colour (text with no fill of its own takes
 * the theme's text colour "tx1" through the colour map).
 */
public class AttributeConverter {
	private final TextProperties properties;
	private final Map<String, String> themeFonts;
	private final Map<String, Color> themeColors;
	private final Map<String, String> colorMap;

	public AttributeConverter(TextProperties properties, Map<String, String> themeFonts, Map<String, Color> themeColors,
			Map<String, String> colorMap) {
		this.properties = properties;
		this.themeFonts = themeFonts;
		this.themeColors = themeColors;
		this.colorMap = colorMap;
	}

	/**
	 * Family, size, weight and posture are always set; underline and foreground only when the
	 * format or the theme gives them.
	 */
	public Map<AttributedCharacterIterator.Attribute, Object> toAttributes() throws OfficeException, IOException {
		Map<AttributedCharacterIterator.Attribute, Object> attributes = new HashMap<AttributedCharacterIterator.Attribute, Object>();
		FontProvider font = new FontProvider(properties);
		String family = font.getFontName();
		// A name starting with "+" refers to a theme font; one missing from the theme map is
		// passed on unchanged as the family.
		if (family.startsWith("+") && themeFonts != null && themeFonts.containsKey(family)) { //$NON-NLS-1$
			family = themeFonts.get(family);
		}
		attributes.put(TextAttribute.FAMILY, family);
		attributes.put(TextAttribute.SIZE, font.getFontSize());
		attributes.put(TextAttribute.WEIGHT, Boolean.TRUE.equals(font.getBold()) ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
		attributes.put(TextAttribute.POSTURE,
				Boolean.TRUE.equals(font.getItalic()) ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
		if (Boolean.TRUE.equals(properties.getUnderline())) {
			attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		}
		Fill fill = properties.getFill();
		Color color = null;
		// Only a solid fill gives a colour; any other fill leaves the foreground unset.
		if (fill instanceof SolidFill) {
			color = ((SolidFill) fill).getColor();
		} else if (fill == null && themeColors != null) {
			// Without a colour-map entry for "tx1" the text takes the theme's "dk1"; a scheme name
			// absent from the theme colours gives no colour.
			String scheme = colorMap != null && colorMap.containsKey("tx1") ? colorMap.get("tx1") : "dk1"; //$NON-NLS-1$ //$NON-NLS-2$
			color = themeColors.get(scheme);
		}
		if (color != null) {
			attributes.put(TextAttribute.FOREGROUND, color);
		}
		return attributes;
	}
}
