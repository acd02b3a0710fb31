package com.solvalio.ooxml.model;

import com.solvalio.fonts.FontInfo;
import com.solvalio.ooxml.StringProperties;

import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * The font of a workbook's cell: its typeface and style.
 */
public class XssfFontProperties implements StringProperties {
	private final String typeface;
	private final String styleName;

	/**
	 * Name and style are read once here, so later changes to the font are not seen.
	 */
	public XssfFontProperties(XSSFFont font) {
		typeface = font.getFontName();
		styleName = FontInfo.styleName(font.getBold(), font.getItalic());
	}

	@Override
	public String getTypeface() {
		return typeface;
	}

	@Override
	public String getFontName() {
		// A "Regular" style is left off the name; any other style is appended after a space.
		return "Regular".equals(styleName) ? typeface : typeface + " " + styleName; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getStyleName() {
		return styleName;
	}

	@Override
	public String getDisplayName() {
		return getFontName();
	}
}
