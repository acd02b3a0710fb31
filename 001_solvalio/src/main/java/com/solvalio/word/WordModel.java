package com.solvalio.word;

import com.solvalio.meta.DocumentProperties;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A Word document read into paragraphs of formatted text runs, with its page size and margins
 * (all in points). The readers of the file formats fill it; the layout engine reads it.
 */
public class WordModel {

	/** Paragraph alignments. */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_JUSTIFY = 3;

	protected DocumentProperties properties;
	protected final List<Paragraph> paragraphs = new ArrayList<Paragraph>();
	/** Letter with one-inch margins until the document says otherwise. */
	protected double pageWidth = 612;
	protected double pageHeight = 792;
	protected double marginTop = 72;
	protected double marginRight = 72;
	protected double marginBottom = 72;
	protected double marginLeft = 72;

	public DocumentProperties getDocumentProperties() {
		return properties;
	}

	public List<Paragraph> getParagraphs() {
		return paragraphs;
	}

	public double getPageWidth() {
		return pageWidth;
	}

	public double getPageHeight() {
		return pageHeight;
	}

	public double getMarginTop() {
		return marginTop;
	}

	public double getMarginRight() {
		return marginRight;
	}

	public double getMarginBottom() {
		return marginBottom;
	}

	public double getMarginLeft() {
		return marginLeft;
	}

	/**
	 * A paragraph: its runs, alignment, spacing and indent in points, and whether it starts a new
	 * page.
	 */
	public static class Paragraph {
		public final List<Run> runs = new ArrayList<Run>();
		public int alignment = ALIGN_LEFT;
		public double spaceBefore;
		public double spaceAfter;
		public double indentLeft;
		public boolean pageBreakBefore;

		/** Adds the buffered text, if any, as a run in the given format and empties the buffer. */
		public void addText(Run format, StringBuilder text) {
			if (text.length() > 0) {
				runs.add(new Run(text.toString(), format.fontFamily, format.fontSize, format.bold, format.italic, format.underline,
						format.color));
				text.setLength(0);
			}
		}

		/** A new paragraph with the same layout, for the text after a page break. */
		public Paragraph continuation() {
			Paragraph p = new Paragraph();
			p.alignment = alignment;
			p.spaceAfter = spaceAfter;
			p.indentLeft = indentLeft;
			p.pageBreakBefore = true;
			return p;
		}
	}

	/**
	 * A run of text in one format. A '\n' in the text is a line break.
	 */
	public static class Run {
		public final String text;
		public final String fontFamily;
		public final float fontSize;
		public final boolean bold;
		public final boolean italic;
		public final boolean underline;
		public final Color color;

		public Run(String text, String fontFamily, float fontSize, boolean bold, boolean italic, boolean underline, Color color) {
			this.text = text;
			this.fontFamily = fontFamily;
			this.fontSize = fontSize;
			this.bold = bold;
			this.italic = italic;
			this.underline = underline;
			this.color = color;
		}
	}
}
