package com.solvalio.convert;

import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.StandardFont;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.HashMap;
import java.util.Map;

/**
 * Measures text with the widths it has once drawn into a PDF page. A Java font that the page
 * writes as one of the standard PDF fonts (by PostScript name, name or family, as the page's font
 * cache resolves it) is measured with the installed font that stands for that standard font;
 * any other font with its own metrics.
 */
public class TextMeasurer {

	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private final Map<Font, Font> metricFonts = new HashMap<Font, Font>();

	public float width(Font font, String text) {
		return text.isEmpty() ? 0 : (float) metricFont(font).getStringBounds(text, FRC).getWidth();
	}

	public LineMetrics lineMetrics(Font font) {
		return metricFont(font).getLineMetrics("Xg", FRC); //$NON-NLS-1$
	}

	private Font metricFont(Font font) {
		Font metric = metricFonts.get(font);
		if (metric == null) {
			metric = font;
			StandardFont standard = FontLookup.findStandardFont(font.getPSName());
			if (standard == null) {
				standard = FontLookup.findStandardFont(font.getName());
			}
			if (standard == null) {
				standard = FontLookup.findStandardFont(font.getFamily());
			}
			if (standard != null) {
				Font system = FontLookup.findSystemFont(standard.getFamily(), null, font.getSize2D());
				if (system != null) {
					int style = font.getStyle() | (standard.isBold() ? Font.BOLD : 0) | (standard.isItalic() ? Font.ITALIC : 0);
					metric = system.deriveFont(style, font.getSize2D());
				}
			}
			metricFonts.put(font, metric);
		}
		return metric;
	}
}
