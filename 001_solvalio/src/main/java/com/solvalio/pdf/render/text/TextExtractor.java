package com.solvalio.pdf.render.text;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

/**
 * Collects the glyphs a page's operations show: the operations run on a blank context, and every
 * glyph that a font shows meanwhile ({@link PdfFont#showText}) is recorded with its box in PDF
 * user space and its text. Glyphs wholly outside the crop box are left out.
 */
public class TextExtractor {
	/**
	 * Only the innermost extraction on a thread receives glyphs; a nested extract saves the outer
	 * one and puts it back.
	 */
	private static final ThreadLocal<TextExtractor> ACTIVE = new ThreadLocal<TextExtractor>();
	private final Rectangle2D cropBox;
	private Vector<TextGlyph> glyphs;
	private RenderContext context;

	public TextExtractor(Rectangle2D cropBox) {
		this.cropBox = cropBox;
	}

	/** The glyphs shown by the operations, in content order, for {@link TextModel}. */
	public Vector<?> extract(List<? extends Operation> operations) {
		// The 1x1 image only supplies a Graphics2D whose transform follows the operations; nothing
		// drawn on it is kept.
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		context = new RenderContext(image);
		glyphs = new Vector<TextGlyph>();
		TextExtractor outer = ACTIVE.get();
		ACTIVE.set(this);
		try {
			for (Operation op : operations) {
				op.apply(context);
			}
		} finally {
			// This is restored even when an operation throws, so later font calls on this thread
			// do not reach this extractor.
			ACTIVE.set(outer);
			context.graphics.dispose();
		}
		return glyphs;
	}

	/**
	 * Records a glyph that a font shows while an extraction runs on this thread.
	 *
	 * @param trm the glyph's text rendering matrix without the CTM
	 */
	public static void glyphShown(PdfFont font, int code, AffineTransform trm) {
		// Outside an extraction, such as during normal painting, this does nothing.
		TextExtractor extractor = ACTIVE.get();
		if (extractor != null) {
			extractor.add(font, code, trm);
		}
	}

	private void add(PdfFont font, int code, AffineTransform trm) {
		String text = font.getUnicode(code);
		// Codes that map to no text are dropped.
		if (text.isEmpty()) {
			return;
		}
		// getTransform returns a copy, so concatenating onto it leaves the graphics state
		// unchanged.
		AffineTransform m = context.graphics.getTransform();
		m.concatenate(trm);
		double w = font.getWidth(code);
		// Ascent and descent in ems: the text rendering matrix carries the size.
		double size = font.getSize() > 0 ? font.getSize() : 1;
		// For example, an ascent of 9 at size 12 gives 0.75 em. A size of zero or less counts as
		// 1.
		double a = font.getAscent() / size, d = font.getDescent() / size;
		Point2D[] quad = { new Point2D.Double(0, d), new Point2D.Double(w, d), new Point2D.Double(w, a), new Point2D.Double(0, a) };
		m.transform(quad, 0, quad, 0, 4);
		TextGlyph g = new TextGlyph(text, quad);
		if (cropBox != null) {
			Rectangle2D box = new Rectangle2D.Double(quad[0].getX(), quad[0].getY(), 0, 0);
			for (Point2D p : quad) {
				box.add(p);
			}
			// A box with zero width or height never intersects, so a corner inside the crop box
			// also keeps the glyph.
			if (!cropBox.intersects(box) && !cropBox.contains(box.getX(), box.getY())) {
				return;
			}
		}
		glyphs.add(g);
	}
}
