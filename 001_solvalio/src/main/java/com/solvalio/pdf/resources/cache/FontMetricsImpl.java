package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.fonts.CidFont;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Metrics of a document font at a size: the advances its font dictionary gives (Widths, the
 * standard font metrics) for the characters its encoding maps; Java2D's metrics of the font for
 * other characters and for composite fonts.
 */
public class FontMetricsImpl extends FontMetrics {
	private final float size;
	private final AffineTransform transform;
	/** Advances in ems by character. */
	private final Map<Character, Double> widths = new HashMap<Character, Double>();
	/**
	 * These ems stand when the dictionary cannot be read or the font is composite.
	 */
	private double ascent = 0.8, descent = 0.2;

	public FontMetricsImpl(DocFontResource descriptor, float size, AffineTransform transform, Font font) {
		super(font);
		this.size = size;
		this.transform = transform;
		try {
			// The font is built at size 1, so its ascent, descent and widths are per unit of size.
			com.solvalio.pdfViewer.fonts.PdfFont pdfFont = new PdfFontFactory(descriptor.manager).getFont(descriptor.getDictionary(), 1, null);
			if (pdfFont != null && !(pdfFont instanceof CidFont)) {
				ascent = pdfFont.getAscent();
				// Negated so the descent is a positive distance below the baseline, as Java2D's
				// is.
				descent = -pdfFont.getDescent();
				for (int code = 255; code >= 0; code--) {
					String u = pdfFont.getUnicode(code);
					// Codes mapping to several characters, such as ligatures, are left to Java2D.
					if (u.length() == 1) {
						// The lowest code of a character wins
						widths.put(u.charAt(0), pdfFont.getWidth(code));
					}
				}
			}
		} catch (PDFException e) {
			// Java2D's metrics of the font stand for the document's
		}
	}

	private double advance(char c) {
		Double w = widths.get(c);
		// Java2D's own advance: the font's getStringBounds may be a document font's, which asks these metrics
		return w != null ? w * size : font.deriveFont(size).createGlyphVector(getFontRenderContext(), String.valueOf(c)).getLogicalBounds().getWidth();
	}

	@Override
	public int charWidth(char c) {
		return (int) Math.round(advance(c));
	}

	@Override
	public int getAscent() {
		return (int) Math.round(ascent * size);
	}

	@Override
	public int getDescent() {
		return (int) Math.round(descent * size);
	}

	/** The logical bounds of a string from the baseline origin, in the font's transform. */
	@Override
	public Rectangle2D getStringBounds(String str, Graphics context) {
		double w = 0;
		for (int i = 0; i < str.length(); i++) {
			w += advance(str.charAt(i));
		}
		// With ascent 0.8, descent 0.2 and size 10, the rectangle's top is at -8 and its height is
		// 10.
		Rectangle2D r = new Rectangle2D.Double(0, -ascent * size, w, (ascent + descent) * size);
		// The bounds are those of the transformed rectangle, so a rotation widens them.
		return transform == null || transform.isIdentity() ? r : transform.createTransformedShape(r).getBounds2D();
	}
}
