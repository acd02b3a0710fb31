package com.solvalio.pdfViewer.util;

import com.solvalio.pdfViewer.color.CmykColorConverter;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;

/**
 * The CMYK ICC profile that conversions embed, taken from the viewer's CMYK colour converter.
 */
public class CmykProfiles {
	/**
	 * Created once at class load; it holds no state, each call asks the converter anew.
	 */
	private static final CmykProfiles INSTANCE = new CmykProfiles();

	public static CmykProfiles getInstance() {
		return INSTANCE;
	}

	/**
	 * The CMYK colour space of the loaded profile, or null where no CMYK profile is loaded.
	 */
	public ICC_ColorSpace getCmykColorSpace() {
		ColorSpace cs = CmykColorConverter.getInstance().getColorSpace();
		// A colour space that is not ICC based also gives null.
		return cs instanceof ICC_ColorSpace ? (ICC_ColorSpace) cs : null;
	}
}
