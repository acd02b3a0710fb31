package com.solvalio.convert;

import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.StandardFont;
import com.solvalio.pdfViewer.fonts.encoding.FontRegistry;
import com.solvalio.textflow.TextStyle;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.HashMap;
import java.util.Map;

/**
 * Measures text with the widths it has once drawn into a PDF page. A Java font that the page
 * writes as one of the standard PDF fonts (by PostScript name, name or family, as the page's font
 * cache resolves it) is measured with the installed font that stands for that standard font;
 * any other font with its own metrics. A character that a font has no glyph for is measured and
 * drawn in a fallback font ({@link #measureChar}).
 */
public class TextMeasurer {

	/**
	 * No transform, with antialiasing and fractional metrics, so widths are not rounded to whole
	 * pixels.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	/** The families tried, in turn, for a character that a style's font has no glyph for. */
	private static final String[] FALLBACK_FAMILIES = { "DejaVu Sans", Font.SANS_SERIF }; //$NON-NLS-1$

	/**
	 * Holds one entry per distinct font for as long as the measurer lives, so each font's standard
	 * font is looked up only once.
	 */
	private final Map<Font, Font> metricFonts = new HashMap<Font, Font>();

	/**
	 * The style to draw a character in: the given one where its font has a glyph for the character
	 * (a font the page writes as a standard font: where WinAnsiEncoding has it) or it is a space, else a copy with the first fallback family (in the same style and size)
	 * that has one; the given one where none has.
	 */
	public TextStyle measureChar(TextStyle style, char ch) {
		Font font = style.getFont();
		// True for a font that is not written as a standard font, for Symbol and ZapfDingbats, and
		// for a character the WinAnsi encoding can hold. A standard text font can only draw
		// characters that encode, even where the Java font has a glyph.
		boolean winAnsi = standardFont(font) == null || font.getName().equalsIgnoreCase("Symbol") //$NON-NLS-1$
				|| font.getName().equalsIgnoreCase("ZapfDingbats") || FontRegistry.getInstance().encode(String.valueOf(ch), true) != null; //$NON-NLS-1$
		// A null font, or any whitespace character, keeps the given style without checking glyphs.
		if (font == null || Character.isWhitespace(ch) || font.canDisplay(ch) && winAnsi) {
			return style;
		}
		for (String family : FALLBACK_FAMILIES) {
			// Built at size 1 and then derived, so a fractional size such as 10.5 is kept exactly.
			Font fallback = new Font(family, font.getStyle(), 1).deriveFont(font.getSize2D());
			if (fallback.canDisplay(ch)) {
				TextStyle other = new TextStyle(this);
				other.setFont(fallback);
				// The copy takes the font info, text and encoding of the given style; only the
				// font differs.
				other.setFontInfo(style.getFontInfo());
				other.setText(style.getText());
				other.setEncoding(style.getEncoding());
				return other;
			}
		}
		return style;
	}

	/** The standard font the page writes a font as (by PostScript name, name or family), or null. */
	private static StandardFont standardFont(Font font) {
		// Tries the PostScript name first, then the name, then the family, and stops at the first
		// that matches.
		StandardFont standard = font == null ? null : FontLookup.findStandardFont(font.getPSName());
		if (standard == null && font != null) {
			standard = FontLookup.findStandardFont(font.getName());
		}
		return standard == null && font != null ? FontLookup.findStandardFont(font.getFamily()) : standard;
	}

	public float width(Font font, String text) {
		// text the standard font cannot encode is drawn in the font's own glyphs (as outlines)
		Font metric = FontRegistry.getInstance().encode(text, true) != null ? metricFont(font) : font;
		// Empty text is 0 wide without measuring.
		return text.isEmpty() ? 0 : (float) metric.getStringBounds(text, FRC).getWidth();
	}

	public LineMetrics lineMetrics(Font font) {
		// The sample holds a capital and a descender, so the line metrics cover both.
		return metricFont(font).getLineMetrics("Xg", FRC); //$NON-NLS-1$
	}

	private Font metricFont(Font font) {
		Font metric = metricFonts.get(font);
		if (metric == null) {
			metric = font;
			StandardFont standard = standardFont(font);
			if (standard != null) {
				Font system = FontLookup.findSystemFont(standard.getFamily(), null, font.getSize2D());
				if (system != null) {
					// Adds the standard font's own bold or italic to the Java font's style. For
					// example, a plain Java font written as a bold standard font is measured bold.
					int style = font.getStyle() | (standard.isBold() ? Font.BOLD : 0) | (standard.isItalic() ? Font.ITALIC : 0);
					metric = system.deriveFont(style, font.getSize2D());
				}
			}
			// Stored even when no system font was found, so the font then measures with itself.
			metricFonts.put(font, metric);
		}
		return metric;
	}
}
