package com.solvalio.pdfViewer.fonts.program;

import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A font program (embedded or standard) loaded through java.awt.Font.createFont. Glyph outlines
 * are given in ems with y up.
 */
public abstract class FontProgram {
	/**
	 * Antialiased with fractional metrics, so advances are not rounded to whole pixels.
	 */
	static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	/** Outlines are taken at this size, then scaled to 1 em, to keep the font's precision. */
	static final float UNITS = 1000f;

	protected final Font font;
	protected final String name;

	protected FontProgram(Font font, String name) {
		// Every outline and metric below divides by UNITS, which relies on this size.
		this.font = font.deriveFont(UNITS);
		this.name = name;
	}

	/**
	 * Loads a TrueType or OpenType (FontFile2, FontFile3/OpenType) or Type 1 (FontFile, PFA or PFB)
	 * program, or a bare CFF program (FontFile3/Type1C or CIDFontType0C).
	 */
	public static FontProgram load(ByteBuffer data, String name) throws FontParseException, IOException {
		byte[] bytes = new byte[data.remaining()];
		data.get(bytes);
		// Four bytes are needed to read the format tag; shorter data is rejected before any header
		// is read.
		if (bytes.length < 4) {
			throw new FontParseException("Empty font program: " + name);
		}
		int tag = ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
		try {
			if (tag == 0x00010000 || tag == 0x74727565 || tag == 0x4F54544F) { // 1.0, 'true', 'OTTO'
				return new TrueTypeProgram(bytes, name);
			}
			// 0x80 starts a PFB segment and "%!" starts a PFA.
			if ((bytes[0] & 0xFF) == 0x80 || (bytes[0] == '%' && bytes[1] == '!')) {
				return new Type1Program(bytes, name);
			}
			if (bytes[0] == 1 && bytes[1] == 0) { // CFF 1.0 header
				return CffProgram.parse(bytes, name);
			}
		} catch (FontFormatException | RuntimeException e) {
			throw new FontParseException("Bad font program: " + name, e);
		}
		throw new FontParseException("Unsupported font program format: " + name);
	}

	static Font create(int format, byte[] bytes) throws FontFormatException, IOException {
		return Font.createFont(format, new ByteArrayInputStream(bytes));
	}

	/** The encoding built into the program, or null (TrueType). */
	public abstract FontEncoding getEncoding();

	/** The number of glyphs of the program. */
	public int getGlyphCount() {
		return font.getNumGlyphs();
	}

	public abstract boolean isTrueType();

	/** The Unicode character under which the program draws the named glyph. */
	public abstract int getGlyphCode(String glyphName) throws IOException;

	/** The outline of a Unicode character in ems (y up), or null if the program has no glyph for it. */
	public Shape getCharOutline(char c) {
		if (!font.canDisplay(c)) {
			return null;
		}
		return outline(font.createGlyphVector(FRC, new char[] { c }));
	}

	/** The advance of a Unicode character in ems, or -1 if the program has no glyph for it. */
	public double getCharAdvance(char c) {
		if (!font.canDisplay(c)) {
			return -1;
		}
		return font.createGlyphVector(FRC, new char[] { c }).getGlyphMetrics(0).getAdvance() / UNITS;
	}

	/** The program's ascent in ems. */
	public double getAscent() {
		return font.getLineMetrics("Xg", FRC).getAscent() / UNITS;
	}

	/** The program's descent in ems, a negative number. */
	public double getDescent() {
		// Java2D gives the descent as a positive distance, hence the sign.
		return -font.getLineMetrics("Xg", FRC).getDescent() / UNITS;
	}

	static Shape outline(GlyphVector gv) {
		// Java2D's y axis points down; the negative y scale turns outlines y up while scaling 1000
		// units to one em.
		return AffineTransform.getScaleInstance(1 / UNITS, -1 / UNITS).createTransformedShape(gv.getGlyphOutline(0));
	}
}
