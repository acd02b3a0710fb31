package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.fonts.local.FontFile;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.StandardFont;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A face that text can be set in: one of the standard fonts or a font file of this machine.
 */
public class FontReference {
	private final StandardFont standardFont;
	private final FontFile fontFile;
	private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
	private Set<Character> coverage;

	public FontReference(StandardFont standardFont) {
		this.standardFont = standardFont;
		this.fontFile = null;
	}

	public FontReference(FontFile fontFile) {
		this.standardFont = null;
		this.fontFile = fontFile;
	}

	public boolean isStandard() {
		return standardFont != null;
	}

	public boolean isLocal() {
		return fontFile != null;
	}

	public StandardFont getStandardFont() {
		return standardFont;
	}

	public FontFile getFontFile() {
		return fontFile;
	}

	/** The standard name, or the face's full name. */
	public String getName() {
		return standardFont != null ? standardFont.getFontName() : fontFile.getFullName();
	}

	public String getFamily() {
		return standardFont != null ? standardFont.getFamily() : fontFile.getFamilyName();
	}

	public boolean isBold() {
		if (standardFont != null) {
			return standardFont.isBold();
		}
		Font f = fontFile.getFont();
		return f != null && (f.isBold() || f.getFontName(Locale.ROOT).toLowerCase(Locale.ROOT).contains("bold"));
	}

	public boolean isItalic() {
		if (standardFont != null) {
			return standardFont.isItalic();
		}
		Font f = fontFile.getFont();
		String n = f == null ? "" : f.getFontName(Locale.ROOT).toLowerCase(Locale.ROOT);
		return f != null && (f.isItalic() || n.contains("italic") || n.contains("oblique"));
	}

	/** The characters the face has glyphs for (of the Basic Multilingual Plane). */
	public synchronized Set<Character> getCoverage() {
		if (coverage == null) {
			if (standardFont != null) {
				coverage = standardFont.getCoverage();
			} else {
				coverage = new HashSet<Character>();
				Font f = fontFile.getFont();
				for (int c = 0x20; f != null && c <= 0xFFFF; c++) {
					if (!Character.isSurrogate((char) c) && f.canDisplay(c)) {
						coverage.add((char) c);
					}
				}
			}
		}
		return coverage;
	}

	/**
	 * Java2D metrics of the face at a size (and transform): a standard font measures with its
	 * metric-compatible system font; a face that cannot be read measures with the given font.
	 */
	public FontMetrics getMetrics(float size, AffineTransform transform, Font font) {
		Font face = standardFont != null ? FontLookup.findSystemFont(standardFont.getFontName(), null, size) : fontFile.getFont();
		if (face == null) {
			face = font;
		}
		face = face.deriveFont(size);
		if (transform != null && !transform.isIdentity()) {
			face = face.deriveFont(transform);
		}
		synchronized (MEASURE) {
			return MEASURE.getFontMetrics(face);
		}
	}

	/** Drops what was read for the face (its coverage and loaded font); read again when needed. */
	public synchronized void dispose() {
		coverage = null;
		if (fontFile != null) {
			fontFile.unload();
		}
	}
}
