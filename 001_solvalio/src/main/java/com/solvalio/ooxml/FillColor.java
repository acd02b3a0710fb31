package com.solvalio.ooxml;

import com.solvalio.docx.theme.ThemeColors;

import java.awt.Color;

/*
 * Color resolved from a color value using the given theme colors
 */
public class FillColor {

	private Color color;
	
	/**
	 * The order of precedence is: auto, explicit bytes, theme index, color index, scheme default,
	 * then black. The tint is applied last.
	 */
	public FillColor(ColorValue v, ThemeColors colorScheme) {
		// Automatic color: use the scheme's default color
		Boolean auto = v.isAuto(); 
		if (auto != null && auto && colorScheme != null) {
			color = colorScheme.getDefaultColor();
			
		} else {
			byte[] bytes = v.getBytes();
			
			// Explicit ARGB, alpha byte ignored
			if (bytes != null && bytes.length == 4) {
				// With four bytes the first is alpha; it is skipped and the result is opaque. For
				// example {0x80,0x10,0x20,0x30} gives RGB(16,32,48), alpha 255.
				int rv = bytes[1] & 0xFF;
				int gv = bytes[2] & 0xFF;
				int bv = bytes[3] & 0xFF;
				int av = 255 & 0xFF;
				
				color = new Color(rv, gv, bv, av);
	
			// Explicit RGB
			} else if (bytes != null && bytes.length == 3) {
				int rv = bytes[0] & 0xFF;
				int gv = bytes[1] & 0xFF;
				int bv = bytes[2] & 0xFF;
				int av = 255 & 0xFF;
				
				color = new Color(rv, gv, bv, av);
	
			} else if (colorScheme != null) {
				// Use the theme index for the color value
				Long themeIndex = v.getThemeIndex();
				// A theme index takes precedence over a color index when both are set.
				if (themeIndex != null)
					color = colorScheme.getThemeColor(themeIndex.intValue()); 
				else {
					// Use the color index for the color value
					Long colorIndex = v.getColorIndex();
					if (colorIndex != null)
						color = colorScheme.getIndexedColor(colorIndex.intValue());
				}
				
			}
		}
		
		// Use default color if nothing 
		if (color == null && colorScheme != null)
			color = colorScheme.getDefaultColor();
			
		// Default to black if no color defined
		if (color == null)
			color = Color.black;
		
		// Apply tint shift if provided
		double tint = v.getTint();
		// A tint of 0 leaves the color unchanged. A negative tint darkens it and a positive one
		// lightens it (see HslColor.shade).
		color = applyAlpha(color, tint);
	}

	public Color getColor() {
		return color;
	}
	
	private static Color applyAlpha(Color color, double tint) {
		// Exact zero skips the HSL round trip, so untinted colors are returned as they are.
		if (tint == 0)
			return color;
		else {
			return new HslColor(color).shade(tint).toColor();
		}
	}

}
