package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdfViewer.fonts.program.FontProgram;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

/**
 * A CID font that is not embedded, drawn with a font found by name or by character collection (a
 * Java2D font or a font program): each code is drawn as the Unicode text it stands for.
 */
public class CidFontAwt extends CidFont {
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	private final Font awtFont;
	private final FontProgram program;
	private final boolean byCollection;

	/** byCollection: the font was chosen for the character collection, whose CID map comes first. */
	public CidFontAwt(Font awtFont, CidFontInfo info, float size, boolean byCollection) {
		super(info, size);
		// Derived at 1000 so the 0.001 scale below gives outlines in ems.
		this.awtFont = awtFont.deriveFont(1000f);
		this.program = null;
		this.byCollection = byCollection;
	}

	public CidFontAwt(FontProgram program, CidFontInfo info, float size, boolean byCollection) {
		super(info, size);
		this.awtFont = null;
		this.program = program;
		this.byCollection = byCollection;
	}

	private String text(int code, int cid) {
		// A font chosen by collection draws what the CID stands for in it, not what ToUnicode says
		// of the code.
		String s = byCollection && info.cidToUnicode != null ? info.cidToUnicode.findCode(cid) : null;
		return s != null ? s : getUnicode(code);
	}

	@Override
	protected Shape getOutline(int code, int cid) {
		String s = text(code, cid);
		// A code with no known text draws nothing.
		if (s.isEmpty()) {
			return null;
		}
		if (program != null) {
			// A font program draws only the first character of the text.
			return program.getCharOutline(s.charAt(0));
		}
		// null rather than Java2D's missing-glyph box where the font lacks a character.
		if (awtFont.canDisplayUpTo(s) != -1) {
			return null;
		}
		GlyphVector gv = awtFont.createGlyphVector(FRC, s);
		// Scales 1000 units back to ems and flips y from Java2D's downward axis to the upward one.
		return AffineTransform.getScaleInstance(0.001, -0.001).createTransformedShape(gv.getOutline());
	}
}
