package com.solvalio.pdfViewer.color;

import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;

import java.awt.color.ColorSpace;

/**
 * Converts CMYK colour components for display. No CMYK profile is loaded, so there is no CMYK colour space and
 * colours are converted with the DeviceCMYK formula.
 */
public class CmykColorConverter {

	private static final CmykColorConverter INSTANCE = new CmykColorConverter();

	public static CmykColorConverter getInstance() {
		return INSTANCE;
	}

	/** The CMYK colour space of a loaded profile, or null when none is loaded. */
	public ColorSpace getColorSpace() {
		return null;
	}

	/** The RGB value (0xRRGGBB) of CMYK components in 0..1. */
	public int toRgb(float[] cmyk) {
		float[] rgb = DeviceCmykColorSpace.getInstance().toRgb(cmyk);
		return (Math.round(rgb[0] * 255) << 16) | (Math.round(rgb[1] * 255) << 8) | Math.round(rgb[2] * 255);
	}
}
