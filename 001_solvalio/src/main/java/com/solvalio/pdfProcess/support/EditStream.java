package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.nio.charset.StandardCharsets;

/**
 * The content stream a page's drawing is appended to, with the drawing state it has set (colours,
 * alpha, clip, text render mode, composite). A clip is set inside a q ... Q pair, so it can be
 * reset; the pair is closed when the content is written.
 */
public class EditStream extends ContentWriter {

	/** The clip last set, or null when there is none. */
	public Area clipArea;

	private boolean clipOpen;
	private int textRenderMode;
	private Composite composite;
	/**
	 * 255 is opaque, the state a content stream starts in.
	 */
	private int fillAlpha = 255;
	private int strokeAlpha = 255;
	/**
	 * The alphas in effect when the clip's q opened. Q undoes any gs set after it.
	 */
	private int savedFillAlpha = 255;
	private int savedStrokeAlpha = 255;

	/** Appends the text as it is. */
	public void append(String text) {
		// One byte per character; characters above U+00FF become '?'.
		appendContent(text.getBytes(StandardCharsets.ISO_8859_1));
	}

	public void appendBytes(byte[] bytes) {
		appendContent(bytes);
	}

	/** Appends the matrix of the transform followed by the operator, such as "cm". */
	public void appendTransform(AffineTransform at, String op) {
		double[] m = new double[6];
		at.getMatrix(m);
		appendOperator(op, m);
	}

	/**
	 * Appends the path, moved by x and y, followed by the operator ("f", "S", "W n" ...). A clip
	 * ("W") starts a q that {@link #resetClip()} closes.
	 */
	public void appendPath(PathIterator pi, double x, double y, String op) {
		// Covers both "W n" and "W* n".
		if (op.startsWith("W")) {
			// Only one q is opened. A second clip before resetClip is intersected with the first,
			// as a PDF clip can only narrow.
			if (!clipOpen) {
				append("q\n");
				clipOpen = true;
				savedFillAlpha = fillAlpha;
				savedStrokeAlpha = strokeAlpha;
			}
		}
		appendPath(new OffsetIterator(pi, x, y));
		append(op + "\n");
	}

	/** Draws the form XObject of the resource name. */
	public void appendFormXObject(String name) {
		append("q\n/" + name + " Do\nQ\n");
	}

	/** Ends the clip set last, if any. */
	public void resetClip() {
		if (clipOpen) {
			append("Q\n");
			clipOpen = false;
			// The gs states set inside the pair are gone after Q, so the tracked alphas must
			// follow. Otherwise the next colour could skip a gs it needs.
			fillAlpha = savedFillAlpha;
			strokeAlpha = savedStrokeAlpha;
		}
	}

	public void setLineWidth(float width) {
		appendOperator("w", width);
	}

	/** Sets the paint text is filled with. */
	public void setFillColor(Color color, PDFPage page) throws PDFException {
		setFillPaint(color, page);
	}

	public void setStrokeColor(Color color, PDFPage page) throws PDFException {
		setStrokePaint(color, page);
	}

	public int getTextRenderingMode() {
		return getTextRenderMode();
	}

	public void setTextRenderingMode(int mode) {
		setTextRenderMode(mode);
	}

	public void setTextFill(Paint paint, PDFPage page) throws PDFException {
		setFillPaint(paint, page);
	}

	/**
	 * Sets the fill paint: a colour (with its alpha), or a gradient as a pattern of the page.
	 */
	public void setFillPaint(Paint paint, PDFPage page) throws PDFException {
		if (paint instanceof Color) {
			Color c = (Color) paint;
			// Java components 0 to 255 become 0 to 1: 128 gives 0.502.
			appendOperator("rg", c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0);
			// A gs is written only when the alpha changes, so colours of the same alpha add no gs.
			if (c.getAlpha() != fillAlpha) {
				append("/" + page.useGState(c.getAlpha() / 255.0, -1.0, null) + " gs\n");
				fillAlpha = c.getAlpha();
			}
		} else if (paint instanceof GradientPaint) {
			// A gradient leaves the tracked alpha as it is.
			append("/Pattern cs /" + page.useGradientPaint((GradientPaint) paint) + " scn\n");
		} else {
			throw new PDFException("Unsupported paint: " + (paint == null ? null : paint.getClass().getName()));
		}
	}

	/**
	 * Sets the stroke paint: a colour (with its alpha), or a gradient as a pattern of the page.
	 */
	public void setStrokePaint(Paint paint, PDFPage page) throws PDFException {
		if (paint instanceof Color) {
			Color c = (Color) paint;
			appendOperator("RG", c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0);
			if (c.getAlpha() != strokeAlpha) {
				append("/" + page.useGState(-1.0, c.getAlpha() / 255.0, null) + " gs\n");
				strokeAlpha = c.getAlpha();
			}
		} else if (paint instanceof GradientPaint) {
			append("/Pattern CS /" + page.useGradientPaint((GradientPaint) paint) + " SCN\n");
		} else {
			throw new PDFException("Unsupported paint: " + (paint == null ? null : paint.getClass().getName()));
		}
	}

	/** Sets the blend mode (a PDF blend mode name such as "Multiply") for what follows. */
	public void setBlendMode(String blendMode, PDFPage page) throws PDFException {
		append("/" + page.useGState(-1.0, -1.0, blendMode) + " gs\n");
	}

	/** @return the text render mode (Tr) text is written with */
	public int getTextRenderMode() {
		return textRenderMode;
	}

	public void setTextRenderMode(int mode) {
		this.textRenderMode = mode;
	}

	public Composite getComposite() {
		return composite;
	}

	public void setComposite(Composite composite) {
		this.composite = composite;
	}

	@Override
	public byte[] getDecodedData() {
		byte[] data = super.getDecodedData();
		// The stored content stays open, so drawing can continue. Only the copy returned gets the
		// closing "Q\n", two bytes longer.
		if (!clipOpen) {
			return data;
		}
		byte[] closed = new byte[data.length + 2];
		System.arraycopy(data, 0, closed, 0, data.length);
		closed[data.length] = 'Q';
		closed[data.length + 1] = '\n';
		return closed;
	}

	@Override
	public byte[] getRawData() {
		byte[] raw = super.getRawData();
		if (!clipOpen) {
			return raw;
		}
		// Built from the balanced bytes, so the raw data holds the closing Q too.
		PdfStream balanced = new PdfStream();
		balanced.setData(getDecodedData());
		return balanced.getRawData();
	}

	@Override
	public String toString() {
		return new String(getDecodedData(), StandardCharsets.ISO_8859_1);
	}

	/** A path moved by an offset. */
	private static class OffsetIterator implements PathIterator {

		private final PathIterator it;
		private final double dx;
		private final double dy;

		OffsetIterator(PathIterator it, double dx, double dy) {
			this.it = it;
			this.dx = dx;
			this.dy = dy;
		}

		@Override
		public int getWindingRule() {
			return it.getWindingRule();
		}

		@Override
		public boolean isDone() {
			return it.isDone();
		}

		@Override
		public void next() {
			it.next();
		}

		@Override
		public int currentSegment(float[] coords) {
			int type = it.currentSegment(coords);
			// All six entries are moved even when the segment uses fewer points. Callers read only
			// the entries of the segment type, and the array must have 6 places.
			for (int i = 0; i < 6; i += 2) {
				coords[i] += dx;
				coords[i + 1] += dy;
			}
			return type;
		}

		@Override
		public int currentSegment(double[] coords) {
			int type = it.currentSegment(coords);
			for (int i = 0; i < 6; i += 2) {
				coords[i] += dx;
				coords[i + 1] += dy;
			}
			return type;
		}
	}
}
