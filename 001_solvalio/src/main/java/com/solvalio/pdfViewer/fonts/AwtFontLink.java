package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdfViewer.fonts.encoding.GlyphMapping;
import com.solvalio.pdfViewer.fonts.encoding.GlyphNames;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

/**
 * Draws a font's codes with a Java2D font found by name (a system or substitute font): each code
 * becomes the Unicode text of its glyph.
 */
public class AwtFontLink implements FontRenderer {
	/**
	 * One render context for all glyphs, with antialiasing and fractional metrics on.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	/**
	 * Outlines come out 1000 units per em and are scaled by 1/1000 back to ems.
	 */
	private static final float UNITS = 1000f;
	private final Font awtFont;
	private final GlyphMapping glyphMapping;
	private final FontDescriptor fontDescriptor;

	/**
	 * Gives the font its size; the Java2D font is used at a fixed size (outlines are in ems). A
	 * descriptor that marks the font bold or italic adds that style where the found font lacks it.
	 */
	public AwtFontLink(PdfFont font, Font awtFont, float size, GlyphMapping glyphMapping, FontDescriptor fontDescriptor) {
		// The given size is stored on the font; the Java2D font itself always works at 1000.
		font.size = size;
		int style = awtFont.getStyle();
		if (fontDescriptor != null) {
			// Bits are only added, so a found bold font stays bold when the descriptor says
			// regular.
			style |= (fontDescriptor.isBold() ? Font.BOLD : 0) | (fontDescriptor.isItalic() ? Font.ITALIC : 0);
		}
		this.awtFont = awtFont.deriveFont(style, UNITS);
		this.glyphMapping = glyphMapping;
		java.awt.font.LineMetrics lm = this.awtFont.getLineMetrics("Xg", FRC);
		// Java2D gives descent as a positive distance; negating puts it below the baseline, e.g.
		// 212 becomes -0.212.
		font.setMetrics(fontDescriptor, lm.getAscent() / UNITS, -lm.getDescent() / UNITS);
		this.fontDescriptor = fontDescriptor;
	}

	public FontDescriptor getDescriptor() {
		return fontDescriptor;
	}

	/** The text drawn for a code: its glyph name's character, else its text, else the code. */
	private String text(int code) {
		if (glyphMapping == null) {
			// Without a mapping the code itself is taken as the character.
			return String.valueOf((char) code);
		}
		Integer u = GlyphNames.getCode(glyphMapping.getGlyphName(code));
		if (u != null) {
			return new String(Character.toChars(u));
		}
		String s = glyphMapping.toUnicode(code);
		// A symbolic font may hold its glyphs at U+F000 plus the code, e.g. code 0x41 at U+F041;
		// that is used only when the plain character cannot be shown.
		if (glyphMapping.isSymbolic() && s.length() == 1 && !awtFont.canDisplay(s.charAt(0)) && awtFont.canDisplay(0xF000 + code)) {
			return String.valueOf((char) (0xF000 + code));
		}
		return s.isEmpty() ? String.valueOf((char) code) : s;
	}

	private GlyphVector glyphs(int code) {
		String s = text(code);
		// A null vector means some character cannot be drawn by this font.
		return awtFont.canDisplayUpTo(s) == -1 ? awtFont.createGlyphVector(FRC, s) : null;
	}

	public Shape getOutline(int code) {
		GlyphVector gv = glyphs(code);
		// The negative y scale turns Java2D's downward y into the upward y of glyph space.
		return gv == null ? null : AffineTransform.getScaleInstance(1 / UNITS, -1 / UNITS).createTransformedShape(gv.getOutline());
	}

	public double getAdvance(int code) {
		GlyphVector gv = glyphs(code);
		// -1 marks a code this font cannot draw.
		return gv == null ? -1 : gv.getLogicalBounds().getWidth() / UNITS;
	}
}
