package com.solvalio.ooxml;

import com.solvalio.colors.ColorProvider;
import com.solvalio.docx.theme.ThemeColors;

import java.awt.Color;

/*
 * Color resolved from a color value using the given color scheme
 */
public class ResolvedColor implements ColorProvider {

	private Color color;
	
	/**
	 * Same resolution order as FillColor, against the same theme colours.
	 */
	public ResolvedColor(ColorValue v, ThemeColors colorScheme) {
		// Automatic color: use the scheme's default color
		Boolean auto = v.isAuto(); 
		if (auto != null && auto && colorScheme != null) {
			color = colorScheme.getDefaultColor();
			
		} else {
			byte[] bytes = v.getBytes();
			
			// Explicit ARGB, alpha byte ignored
			if (bytes != null && bytes.length == 4) {
				// In four-byte input, byte 0 is alpha and is ignored, so the color is always
				// opaque.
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
				// A theme index takes precedence over a color index.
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
		color = applyAlpha(color, tint);
	}

	@Override
	public Color getColor() {
		return color;
	}
	
	/**
	 * Public, so other code can apply the same tint: 0 means no change, below 0 darkens, above 0
	 * lightens.
	 */
	public static Color applyAlpha(Color color, double tint) {
		if (tint == 0)
			return color;
		else {
			return new HslColor(color).shade(tint).toColor();
		}
	}

}
