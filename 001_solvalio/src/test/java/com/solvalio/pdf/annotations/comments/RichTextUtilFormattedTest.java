package com.solvalio.pdf.annotations.comments;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class RichTextUtilFormattedTest {

	/** A formatted editor shows a rich value as plain text, and a stored number with the locale's decimal separator. */
	@Test
	public void formatsRichTextAndNumbersForTheLocale() {
		String rich = RichTextUtil.toRichText("one\ntwo", "font: 12pt Helvetica");
		assertEquals("one\ntwo", RichTextUtil.toFormatted(rich, Locale.US));
		// Germany writes the decimal separator as a comma.
		assertEquals("1234,5", RichTextUtil.toFormatted("1234.5", Locale.GERMANY));
		assertEquals("1234.5", RichTextUtil.toFormatted("1234.5", Locale.US));
		// "v1.2" does not parse as a number, so it is left as it is.
		assertEquals("v1.2", RichTextUtil.toFormatted("v1.2", Locale.GERMANY));
	}
}
