package com.solvalio.pdf.objects;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.io.IOException;

/**
 * A content stream built in memory: content is appended as plain bytes; its stored data is
 * that content Flate-compressed.
 */
public class PdfContentStream extends PdfStream {

	/**
	 * Holds the decoded content; the stored, compressed data is rebuilt from it by getRawData.
	 */
	protected final PdfOutputBuffer content = new PdfOutputBuffer();

	public PdfContentStream() {
	}

	public void appendContent(byte[] bytes) {
		content.write(bytes, 0, bytes.length);
	}

	/**
	 * Sets the Matrix entry (for use as a form XObject).
	 */
	public void setMatrix(AffineTransform at) {
		PdfArray m = new PdfArray();
		double[] d = new double[6];
		// getMatrix fills a, b, c, d, e, f in PDF order; a translation by (10, 20) gives [1 0 0 1
		// 10 20].
		at.getMatrix(d);
		for (double v : d) {
			m.add(new PdfReal(v));
		}
		put("Matrix", m);
	}

	/**
	 * Appends the shape's path and a clip to it ("W n", or "W* n" for the even-odd rule).
	 */
	public void clip(Shape shape) {
		appendPath(shape.getPathIterator(null));
		// A second iterator, since the first one has been consumed by appendPath.
		appendAscii(shape.getPathIterator(null).getWindingRule() == PathIterator.WIND_EVEN_ODD ? "W* n\n" : "W n\n");
	}

	/**
	 * Appends the path segments as m, l, c and h operators; quadratic segments become cubic.
	 */
	protected void appendPath(PathIterator it) {
		double[] c = new double[6];
		double x = 0;
		double y = 0;
		for (; !it.isDone(); it.next()) {
			switch (it.currentSegment(c)) {
			case PathIterator.SEG_MOVETO:
				appendOperator("m", x = c[0], y = c[1]);
				break;
			case PathIterator.SEG_LINETO:
				appendOperator("l", x = c[0], y = c[1]);
				break;
			case PathIterator.SEG_QUADTO:
				// Cubic control points lie two thirds of the way from each end toward the
				// quadratic control point. From (0,0) with control (3,3) to (6,0): c is 2 2 4 2 6
				// 0.
				appendOperator("c", x + 2 * (c[0] - x) / 3, y + 2 * (c[1] - y) / 3, c[2] + 2 * (c[0] - c[2]) / 3,
						c[3] + 2 * (c[1] - c[3]) / 3, x = c[2], y = c[3]);
				break;
			case PathIterator.SEG_CUBICTO:
				appendOperator("c", c[0], c[1], c[2], c[3], x = c[4], y = c[5]);
				break;
			default:
				// The only other segment type is SEG_CLOSE.
				appendAscii("h\n");
			}
		}
	}

	/**
	 * Appends "n1 n2 ... op".
	 */
	protected void appendOperator(String op, double... operands) {
		StringBuilder sb = new StringBuilder();
		for (double d : operands) {
			sb.append(PdfNumber.format(d)).append(' ');
		}
		appendAscii(sb.append(op).append('\n').toString());
	}

	protected void appendAscii(String s) {
		try {
			writeAscii(content, s);
		} catch (IOException e) {
			// a PdfOutputBuffer does not throw
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setData(byte[] data) {
		// Replaces the content; the stored data is only rebuilt when getRawData is called.
		content.reset();
		appendContent(data);
	}

	@Override
	public byte[] getDecodedData() {
		return content.toByteArray();
	}

	/**
	 * The content appended so far, Flate-compressed.
	 */
	@Override
	public byte[] getRawData() {
		// Each call compresses the whole content again.
		super.setData(content.toByteArray());
		return super.getRawData();
	}
}
