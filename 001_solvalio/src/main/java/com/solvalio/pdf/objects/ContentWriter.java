package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.List;

/**
 * Writes content-stream operators ("1 0 0 1 10 20 cm", "/GS0 gs", ...) into a content stream.
 */
public class ContentWriter extends PdfContentStream {

	/**
	 * A run of text shown with a font resource at a size, placed by a text matrix.
	 */
	public class TextOperation {

		public String fontResourceName;
		public float fontSize;
		public byte[] textBytes;
		public AffineTransform transform;

		/**
		 * Writes "BT /F size Tf a b c d e f Tm (text) Tj ET".
		 */
		void write() {
			appendAscii("BT\n");
			try {
				// write() declares no checked exceptions, so an IOException from writing the name
				// is rethrown unchecked.
				PdfName.writeName(content, fontResourceName);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			appendAscii(" " + PdfNumber.format(fontSize) + " Tf\n");
			double[] m = new double[6];
			// getMatrix fills m00 m10 m01 m11 m02 m12, which is the a b c d e f operand order of
			// Tm and cm.
			transform.getMatrix(m);
			appendOperator("Tm", m);
			appendAscii("(");
			appendContent(PdfString.encode(textBytes, true, false));
			appendAscii(") Tj\nET\n");
		}
	}

	public ContentWriter() {
	}

	/**
	 * Writes "c1 c2 ... op", such as a colour operator.
	 */
	public void addOperator(String op, float[] operands) {
		double[] d = new double[operands.length];
		for (int i = 0; i < d.length; i++) {
			d[i] = operands[i];
		}
		writeNumbers(op, d);
	}

	/**
	 * Writes the text operations of the list.
	 */
	public void addOperators(List<?> operations) {
		// Every element must be a TextOperation; any other element throws ClassCastException.
		for (Object op : operations) {
			((TextOperation) op).write();
		}
	}

	public void writeOperator(String op) {
		appendAscii(op + "\n");
	}

	/**
	 * Writes "/name op".
	 */
	public void writeOperator(String op, PdfName operand) {
		writeName(op, operand);
	}

	public void writeName(String op, PdfName name) {
		try {
			PdfName.writeName(content, name.getName());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		appendAscii(" " + op + "\n");
	}

	public void writeArray(String op, PdfArray array) throws PDFException {
		array.writeTo(content);
		appendAscii(" " + op + "\n");
	}

	public void writeNumbers(String op, double[] operands) {
		appendOperator(op, operands);
	}

	public void writeNumber(String op, double operand) {
		appendOperator(op, operand);
	}

	public void writeInteger(String op, int operand) {
		appendAscii(operand + " " + op + "\n");
	}

	/**
	 * Writes "[d1 d2 ...] phase d".
	 */
	public void writeDash(float[] dashArray, float phase) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < dashArray.length; i++) {
			sb.append(i > 0 ? " " : "").append(PdfNumber.format(dashArray[i]));
		}
		// A dash array [3, 2] with phase 0 gives "[3 2] 0 d".
		appendAscii(sb.append("] ").append(PdfNumber.format(phase)).append(" d\n").toString());
	}

	public void writeXObject(String name) {
		writeName("Do", new PdfName(name));
	}

	/**
	 * Writes "/tag properties BDC"; the properties are a resource name or an inline dictionary.
	 */
	public void writeMarkedContent(String tag, PdfObject properties) throws PDFException {
		try {
			PdfName.writeName(content, tag);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		appendAscii(" ");
		properties.writeTo(content);
		appendAscii(" BDC\n");
	}

	/**
	 * Writes bytes as they are, such as an inline image "BI ... EI".
	 */
	public void writeRaw(byte[] bytes) {
		appendContent(bytes);
		appendAscii("\n");
	}

	/**
	 * Writes the shape's path and a paint operator ("S", "f", "B", ...).
	 */
	public void writePath(Shape shape, String op) {
		// A null transform keeps the shape's own coordinates.
		appendPath(shape.getPathIterator(null));
		writeOperator(op);
	}

	public void writeClip(Shape shape) {
		clip(shape);
	}

	public void writeTransform(AffineTransform at) {
		double[] m = new double[6];
		at.getMatrix(m);
		appendOperator("cm", m);
	}

	public void writeSave() {
		writeOperator("q");
	}

	/**
	 * A save that balances a restore without a save in the content that follows.
	 */
	public void writeBalancingSave() {
		// It writes the same "q" as writeSave.
		writeSave();
	}

	public void writeRestore() {
		writeOperator("Q");
	}

	// the names a form XObject builder (stamps.StampFiles) calls
	public void saveState() {
		writeSave();
	}

	public void restoreState() {
		writeRestore();
	}

	public void appendContent(String operators) {
		appendAscii(operators);
	}

	public void appendBytes(byte[] bytes) {
		appendContent(bytes);
	}

	public void appendOperator(AffineTransform at, String op) {
		double[] m = new double[6];
		at.getMatrix(m);
		appendOperator(op, m);
	}

	/**
	 * toBytes, toByteArray and getContent all return the content written so far.
	 */
	public byte[] toBytes() {
		return content.toByteArray();
	}

	public byte[] toByteArray() {
		return toBytes();
	}

	public byte[] getContent() {
		return toBytes();
	}
}
