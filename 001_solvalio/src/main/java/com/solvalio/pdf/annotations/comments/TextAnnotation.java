package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.PdfGraphics;
import com.solvalio.pdfViewer.page.Destinations;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The base of the markup annotations that carry a comment text and are placed as one piece (caret, stamp): they
 * draw their appearance stream, or, without one, their content in page space.
 */
public abstract class TextAnnotation extends Annotation2 {

	protected TextAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
		// This runs during construction, so getSubtype must not rely on subclass fields.
		dictionary.put("Subtype", new PdfName(getSubtype()));
	}

	@Override
	protected void load(PdfDictionary dict, Destinations names) throws PDFException {
		super.load(dict, names);
		// Runs after super.load, so the rectangle and appearance are already read.
		updateGeometry(dict, new PdfResources(dict), getPage(), pageHeight);
	}

	/**
	 * Brings the rectangle in line with what was loaded: a rectangle without size takes the size of the
	 * appearance's bounding box.
	 */
	protected void updateGeometry(PdfDictionary dict, PdfResources res, IPDFPage page, double pageHeight) throws PDFException {
		PdfStream ap = getNormalAppearance();
		// Applies only when width or height is zero or negative. The x and y stay. BBox [0 0 20
		// 10] gives 20 by 10.
		if (ap != null && (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) && ap.get("BBox") instanceof PdfArray) {
			PdfArray b = (PdfArray) ap.get("BBox");
			// A BBox with fewer than four numbers leaves the rectangle as it is. abs keeps a
			// reversed box positive.
			if (b.size() >= 4)
				setRectBounds(bounds.getX(), bounds.getY(), Math.abs(b.get(2).doubleValue() - b.get(0).doubleValue()),
						Math.abs(b.get(3).doubleValue() - b.get(1).doubleValue()));
		}
	}

	/** Sets the rectangle (page space) as it is, without the adjustments a subclass makes in setRectangle. */
	protected void setRectBounds(double x, double y, double w, double h) {
		// Bypasses any subclass override of setRectangle.
		super.setRectangle(new Rectangle2D.Double(x, y, w, h));
	}

	/**
	 * Draws the annotation with the graphics' origin at the top left of its rectangle: the appearance stream, or
	 * without one the content {@link #drawCaret(PdfGraphics)} draws.
	 */
	protected void drawAppearance(Graphics2D g) throws PDFException {
		if (hasAppearance()) {
			super.draw(g);
			return;
		}
		// A copy, so the translation never reaches the caller's graphics. It is disposed in
		// finally.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			// Undone by the +x, +y in drawCaret, so super.draw sees the same origin as on the
			// appearance path.
			g2.translate(-bounds.getX(), -bounds.getY());
			drawCaret(new PdfGraphics(g2));
		} finally {
			g2.dispose();
		}
	}

	/** Paints the annotation with the graphics' origin at the top left of its rectangle. */
	protected void paintContent(Graphics2D g) throws PDFException {
		drawAppearance(g);
	}

	/** Draws the content of an annotation without appearance stream, in page space (y down). */
	protected void drawCaret(PdfGraphics g) throws PDFException {
		Graphics2D g2 = (Graphics2D) g.getGraphics().create();
		try {
			g2.translate(bounds.getX(), bounds.getY());
			super.draw(g2);
		} finally {
			g2.dispose();
		}
	}
}
