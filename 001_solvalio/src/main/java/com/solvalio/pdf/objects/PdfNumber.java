package com.solvalio.pdf.objects;

import com.solvalio.pdf.crypto.PdfRenderState;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A PDF number. Integral values are written without a fraction, others with up to six decimals.
 */
public class PdfNumber extends PdfObject {

	/**
	 * Integers, longs and reals are all held as a double.
	 */
	protected final double value;

	public PdfNumber(int value) {
		this.value = value;
	}

	public PdfNumber(long value) {
		this.value = value;
	}

	public PdfNumber(double value) {
		this.value = value;
	}

	@Override
	public int intValue() {
		// The cast truncates toward zero (2.9 gives 2, -2.9 gives -2) and clamps values outside
		// int range.
		return (int) value;
	}

	public long longValue() {
		return (long) value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	public float floatValue() {
		return (float) value;
	}

	@Override
	public String asString() {
		return format(value);
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by numeric value across subclasses, so PdfInteger 3 equals PdfNumber 3.0.
		return o instanceof PdfNumber && ((PdfNumber) o).value == value;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value);
	}

	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException {
		writeAscii(out, format(value));
	}

	/**
	 * PDF syntax of a number: "12", "-0.5", "3.141593"; no exponent.
	 */
	public static String format(double v) {
		if (Double.isNaN(v) || Double.isInfinite(v)) {
			// PDF has no syntax for NaN or infinity, so these are written as 0.
			return "0";
		}
		// Integral values below 1e15 in magnitude are written as a long; larger ones take the
		// decimal path, which still writes no exponent.
		if (v == Math.rint(v) && Math.abs(v) < 1e15) {
			return Long.toString((long) v);
		}
		// The exact binary value is rounded half up to six places: 1/3 gives "0.333333", and
		// 100.0000001 gives "100" (toPlainString keeps 1E+2 from appearing).
		String s = new BigDecimal(v).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		return s.equals("-0") ? "0" : s;
	}
}
