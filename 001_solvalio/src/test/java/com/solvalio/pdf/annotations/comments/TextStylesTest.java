package com.solvalio.pdf.annotations.comments;

import static org.junit.Assert.assertEquals;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

public class TextStylesTest {

	/** An editor's font size keeps its fraction, while Swing sees the whole size it can use. */
	@Test
	public void keepsFractionalFontSize() {
		SimpleAttributeSet atts = new SimpleAttributeSet();
		TextStyles.setFontSize(atts, 10.5f);
		assertEquals(10.5f, TextStyles.getFontSize(atts), 0f);
		// Swing keeps only whole sizes, so 10.5 shows as 11.
		assertEquals(11, StyleConstants.getFontSize(atts));
	}

	/** A size changed through Swing alone wins over the exact size kept from before. */
	@Test
	public void swingSizeChangedSinceWins() {
		SimpleAttributeSet atts = new SimpleAttributeSet();
		TextStyles.setFontSize(atts, 10.5f);
		// The Swing size 14 no longer matches the kept 10.5 rounded, so 14 is taken.
		StyleConstants.setFontSize(atts, 14);
		assertEquals(14f, TextStyles.getFontSize(atts), 0f);
	}
}
