package com.solvalio.pdf.annotations.comments;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.content.TextState;
import com.solvalio.pdf.resources.cache.PdfFontFactory;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class LineWrapperTest {

	private static double width(PdfFont font, String s) {
		return font.measureWidth(font.getCodes(font.encode(s, false)), new TextState());
	}

	/**
	 * A multi-line field's value: broken at line feeds and between words at the width, a word wider
	 * than the width broken between characters; the start offset of each line reported.
	 */
	@Test
	public void wrapsAtWordsAndLineFeeds() {
		PdfFont font = PdfFontFactory.getStandardFont("Helvetica", 10);
		LineWrapper wrapper = new LineWrapper();
		// The 0.01 slack lets "alpha beta" fit on one line instead of depending on an exact float
		// comparison.
		double w = width(font, "alpha beta") + 0.01;
		Vector<Integer> breaks = new Vector<Integer>();

		Vector<String> lines = wrapper.wrap("alpha beta gamma\nxy", w, breaks, font);

		assertEquals(Arrays.asList("alpha beta", "gamma", "xy"), lines);
		// Each break is the start offset of a line. "gamma" starts after "alpha beta " at 11, and
		// "xy" after "gamma\n" at 17.
		assertEquals(Arrays.asList(0, 11, 17), breaks);

		// A null breaks vector is allowed. Ten m's at four per line give 4, 4 and 2.
		lines = wrapper.wrap("mmmmmmmmmm", width(font, "mmmm") + 0.01, null, font);
		assertEquals(Arrays.asList("mmmm", "mmmm", "mm"), lines);
	}

	/** A final line feed ends the last line without starting another (the field counts that line itself). */
	@Test
	public void finalLineFeedStartsNoLine() {
		PdfFont font = PdfFontFactory.getStandardFont("Helvetica", 10);
		assertEquals(Arrays.asList("a", "b"), new LineWrapper().wrap("a\nb\n", 100, null, font));
	}
}
