package com.solvalio.pdfViewer.fonts;

/**
 * A simple font's widths from its dictionary: Widths[code - firstChar], in ems (Type 3: glyph
 * space), and the width of codes outside the array.
 */
public class FontMetrics {
	public int firstChar;
	public int lastChar;
	public double[] widths;
	public double missingWidth;

	public int getFirstChar() {
		return firstChar;
	}

	public int getLastChar() {
		return lastChar;
	}

	/** The width of a code from the Widths array, or -1 where the array does not cover it. */
	public double getWidth(int code) {
		// For example, with firstChar 32, code 65 reads widths[33]. Returning -1 keeps a real
		// width of 0 distinct from an uncovered code.
		int i = code - firstChar;
		if (widths == null || i < 0 || i >= widths.length) {
			return -1;
		}
		return widths[i];
	}
}
