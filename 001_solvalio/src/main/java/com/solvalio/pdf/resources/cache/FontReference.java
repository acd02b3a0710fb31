package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.fonts.local.FontFile;
import com.solvalio.pdfViewer.fonts.CidFont;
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
 * A face that text can be set in: one of the standard fonts, a font file of this machine or a
 * font of the document.
 */
public class FontReference {
	private final StandardFont standardFont;
	private final FontFile fontFile;
	private final DocFontResource docFont;
	private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
	private Set<Character> coverage;

	public FontReference(StandardFont standardFont) {
		this.standardFont = standardFont;
		this.fontFile = null;
		this.docFont = null;
	}

	public FontReference(FontFile fontFile) {
		this.standardFont = null;
		this.fontFile = fontFile;
		this.docFont = null;
	}

	public FontReference(DocFontResource docFont) {
		this.standardFont = null;
		this.fontFile = null;
		this.docFont = docFont;
	}

	/** The document font, or null for a standard or local face. */
	public DocFontResource getDocFont() {
		return docFont;
	}

	/** The document font's style; 0 where it cannot be read. */
	private int docStyle() {
		try {
			return docFont.getStyle();
		} catch (PDFException e) {
			return 0;
		}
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
		if (docFont != null) {
			try {
				return docFont.getName();
			} catch (PDFException e) {
				return "";
			}
		}
		return standardFont != null ? standardFont.getFontName() : fontFile.getFullName();
	}

	public String getFamily() {
		if (docFont != null) {
			// "Arial-BoldMT" and "Arial,Bold" are of the family "Arial"
			return getName().split("[-,]")[0];
		}
		return standardFont != null ? standardFont.getFamily() : fontFile.getFamilyName();
	}

	public boolean isBold() {
		if (docFont != null) {
			return (docStyle() & Font.BOLD) != 0;
		}
		if (standardFont != null) {
			return standardFont.isBold();
		}
		Font f = fontFile.getFont();
		return f != null && (f.isBold() || f.getFontName(Locale.ROOT).toLowerCase(Locale.ROOT).contains("bold"));
	}

	public boolean isItalic() {
		if (docFont != null) {
			return (docStyle() & Font.ITALIC) != 0;
		}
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
			} else if (docFont != null) {
				coverage = docCoverage();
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
	 * Metrics of the face at a size (and transform): a document font measures with its own widths;
	 * a standard font with its metric-compatible system font; a face that cannot be read with the
	 * given font.
	 */
	public FontMetrics getMetrics(float size, AffineTransform transform, Font font) {
		if (docFont != null) {
			return new FontMetricsImpl(docFont, size, transform, font);
		}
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

	/** The characters a simple document font's codes stand for; none for a composite font. */
	private Set<Character> docCoverage() {
		Set<Character> chars = new HashSet<Character>();
		try {
			com.solvalio.pdfViewer.fonts.PdfFont f = new PdfFontFactory(docFont.manager).getFont(docFont.getDictionary(), 1, null);
			for (int code = 0; f != null && !(f instanceof CidFont) && code < 256; code++) {
				String u = f.getUnicode(code);
				if (u.length() == 1) {
					chars.add(u.charAt(0));
				}
			}
		} catch (PDFException e) {
			// A font that cannot be read covers nothing
		}
		return chars;
	}

	/** Drops what was read for the face (its coverage and loaded font); read again when needed. */
	public synchronized void dispose() {
		coverage = null;
		if (fontFile != null) {
			fontFile.unload();
		}
	}
}
