package com.solvalio.docx.theme;

import java.awt.Color;

import org.apache.poi.xssf.model.StylesTable;
import org.apache.poi.xssf.model.ThemesTable;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.IndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The colours a workbook's colour values refer to: the colours of its theme (the default Office
 * theme's where it has none), its palette of indexed colours (Excel's default one unless the
 * workbook has its own), and the colour of automatic text.
 */
public class ThemeColors {
	/** The default Office theme, in the order of theme indexes: light 1, dark 1, light 2, dark 2, accents 1-6, links. */
	private static final int[] OFFICE_THEME = { 0xFFFFFF, 0x000000, 0xEEECE1, 0x1F497D, 0x4F81BD, 0xC0504D, 0x9BBB59,
			0x8064A2, 0x4BACC6, 0xF79646, 0x0000FF, 0x800080 };

	private final ThemesTable theme;
	private final IndexedColorMap palette;

	public ThemeColors(XSSFWorkbook workbook) {
		StylesTable styles = workbook.getStylesSource();
		theme = styles == null ? null : styles.getTheme();
		palette = styles == null ? null : styles.getIndexedColors();
	}

	public Color getDefaultColor() {
		return Color.BLACK;
	}

	/** A colour of the theme; null where the workbook has no theme or no such colour. */
	public Color getThemeColor(int index) {
		XSSFColor c = null;
		try {
			// The theme can throw for an unknown index; that case is treated the same as a missing
			// colour.
			c = theme == null ? null : theme.getThemeColor(index);
		} catch (RuntimeException e) {
			// an index the theme does not have
		}
		// The Office defaults apply only when the workbook has no theme at all. A theme that lacks
		// the index gives null.
		if (c == null && theme == null && index >= 0 && index < OFFICE_THEME.length) {
			return new Color(OFFICE_THEME[index]);
		}
		return c == null ? null : rgb(c.getRGB());
	}

	/** A colour of the palette; null for an index it does not hold (such as the system colours). */
	public Color getIndexedColor(int index) {
		byte[] rgb = palette != null ? palette.getRGB(index) : null;
		if (rgb == null) {
			// The default indexed palette is used when the workbook has no palette or its palette
			// lacks the index.
			rgb = DefaultIndexedColorMap.getDefaultRGB(index);
		}
		return rgb(rgb);
	}

	private static Color rgb(byte[] rgb) {
		if (rgb == null || rgb.length < 3) {
			return null;
		}
		// Takes the last three bytes, so a 4-byte ARGB value loses its alpha. For example, {FF,
		// 12, 34, 56} gives RGB 12 34 56.
		int i = rgb.length - 3;
		return new Color(rgb[i] & 0xFF, rgb[i + 1] & 0xFF, rgb[i + 2] & 0xFF);
	}
}
