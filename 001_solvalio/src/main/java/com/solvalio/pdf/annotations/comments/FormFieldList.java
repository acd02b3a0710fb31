package com.solvalio.pdf.annotations.comments;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a stamp made of form field text: one text run, in its own font, a line.
 */
public class FormFieldList {

	/** A line of text and the font it is drawn in. */
	public static class TextRun {
		private final String text;
		private final Font font;

		public TextRun(String text, Font font) {
			this.text = text;
			this.font = font;
		}

		public String getText() {
			return text;
		}

		public Font getFont() {
			return font;
		}
	}

	/**
	 * The runs are the list itself: getRuns returns it, so callers fill and reorder it directly,
	 * with no copy taken.
	 */
	private final List<TextRun> runs = new ArrayList<TextRun>();

	/** The runs, top line first. */
	public List<TextRun> getRuns() {
		return runs;
	}
}
