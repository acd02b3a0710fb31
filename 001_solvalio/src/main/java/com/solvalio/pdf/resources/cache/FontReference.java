package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.fonts.local.FontFile;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.StandardFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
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
	/** A font bundled on the classpath: its resource path and face index (-1: a single font). */
	private final String resourcePath;
	private final int resourceIndex;
	private Font resourceFont;
	/**
	 * One scratch graphics is shared by all references; metrics are taken under its lock.
	 */
	private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
	private Set<Character> coverage;

	public FontReference(StandardFont standardFont) {
		this(standardFont, null, null, null, -1);
	}

	/**
	 * The public constructors set exactly one source, and the getters test which one is non-null.
	 */
	private FontReference(StandardFont standardFont, FontFile fontFile, DocFontResource docFont, String resourcePath, int resourceIndex) {
		this.standardFont = standardFont;
		this.fontFile = fontFile;
		this.docFont = docFont;
		this.resourcePath = resourcePath;
		this.resourceIndex = resourceIndex;
	}

	/** A font bundled on the classpath at a resource path ("/fonts/..."), with its face index (-1: a single font). */
	public FontReference(String resourcePath, int resourceIndex) {
		this(null, null, null, resourcePath, resourceIndex);
	}

	public FontReference(FontFile fontFile) {
		this(null, fontFile, null, null, -1);
	}

	public FontReference(DocFontResource docFont) {
		this(null, null, docFont, null, -1);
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

	public boolean isDocFont() {
		return docFont != null;
	}

	/** True for a font bundled on the classpath. */
	public boolean isResource() {
		return resourcePath != null;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public int getResourceIndex() {
		return resourceIndex;
	}

	/**
	 * True for a bundled font that may only be embedded whole (its fsType forbids subsetting);
	 * false for the other kinds, whose files tell it themselves.
	 */
	public boolean isAlternateEmbedding() {
		if (resourcePath == null) {
			return false;
		}
		try (InputStream in = FontReference.class.getResourceAsStream(resourcePath)) {
			// A missing resource, or a face index the file lacks, counts as false.
			return in != null && (FontFile.getFsType(in.readAllBytes(), resourceIndex) & 0x0100) != 0;
		} catch (IOException | IndexOutOfBoundsException e) {
			return false;
		}
	}

	/** The kind of face and where it comes from, for listings. */
	public String getDescription() {
		return docFont != null ? "document font" : standardFont != null ? "standard font"
				: fontFile != null ? "font file " + fontFile.getFilePath() : "bundled font " + resourcePath;
	}

	/** The Java2D face of a local or bundled font, or null where it cannot be read. */
	private synchronized Font javaFont() {
		if (fontFile != null) {
			return fontFile.getFont();
		}
		// A bundled face is read once and kept until dispose; a local file's font comes from
		// FontFile on each call.
		if (resourceFont == null && resourcePath != null) {
			try (InputStream in = FontReference.class.getResourceAsStream(resourcePath)) {
				if (in != null) {
					Font[] faces = Font.createFonts(in);
					// The index is clamped: -1 gives face 0, and an index past the last face gives
					// the last one.
					resourceFont = faces[Math.min(Math.max(resourceIndex, 0), faces.length - 1)];
				}
			} catch (IOException | FontFormatException e) {
				// a bundled font that cannot be read has no face
			}
		}
		return resourceFont;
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
				// A name that cannot be read is empty; getFamily then returns an empty string too.
				return "";
			}
		}
		if (standardFont != null) {
			return standardFont.getFontName();
		}
		Font f = javaFont();
		return f == null ? "" : f.getFontName(Locale.ROOT);
	}

	public String getFamily() {
		if (docFont != null) {
			// "Arial-BoldMT" and "Arial,Bold" are of the family "Arial"
			return getName().split("[-,]")[0];
		}
		if (standardFont != null) {
			return standardFont.getFamily();
		}
		Font f = javaFont();
		return f == null ? "" : f.getFamily(Locale.ROOT);
	}

	public boolean isBold() {
		if (docFont != null) {
			// The document style uses Font's BOLD and ITALIC bits; an unreadable style counts as
			// neither.
			return (docStyle() & Font.BOLD) != 0;
		}
		if (standardFont != null) {
			return standardFont.isBold();
		}
		Font f = javaFont();
		// A face read from a file can carry PLAIN style whatever its design, so its name is
		// checked as well.
		return f != null && (f.isBold() || f.getFontName(Locale.ROOT).toLowerCase(Locale.ROOT).contains("bold"));
	}

	public boolean isItalic() {
		if (docFont != null) {
			return (docStyle() & Font.ITALIC) != 0;
		}
		if (standardFont != null) {
			return standardFont.isItalic();
		}
		Font f = javaFont();
		String n = f == null ? "" : f.getFontName(Locale.ROOT).toLowerCase(Locale.ROOT);
		return f != null && (f.isItalic() || n.contains("italic") || n.contains("oblique"));
	}

	/** The characters the face has glyphs for (of the Basic Multilingual Plane). */
	public synchronized Set<Character> getCoverage() {
		if (coverage == null) {
			if (standardFont != null) {
				// Computed once per reference and kept until dispose.
				coverage = standardFont.getCoverage();
			} else if (docFont != null) {
				coverage = docCoverage();
			} else {
				coverage = new HashSet<Character>();
				Font f = javaFont();
				// Control characters below 0x20 and surrogates are left out. A face that cannot be
				// read covers nothing. This scans up to 65,504 characters, hence the caching.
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
		// A standard font is measured with the system font FontLookup finds for its name.
		Font face = standardFont != null ? FontLookup.findSystemFont(standardFont.getFontName(), null, size) : javaFont();
		if (face == null) {
			face = font;
		}
		// The size is applied first; a non-identity transform is then added on top of the sized
		// face.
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
			// Only codes 0 to 255 of a simple font are scanned; a composite font yields an empty
			// set.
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
		resourceFont = null;
	}
}
