package com.solvalio.word;

import com.solvalio.document.DocumentResources;
import com.solvalio.document.Section;
import com.solvalio.fonts.FontInfo;
import com.solvalio.meta.DocumentProperties;
import com.solvalio.model.ContentSource;
import com.solvalio.model.DocumentModel;
import com.solvalio.office.OfficeConvertOptions;
import com.solvalio.textflow.content.ParagraphElement;
import com.solvalio.textflow.content.TableElement;
import com.solvalio.textflow.elements.FlowElement;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * A Word document read into sections of blocks (paragraphs of formatted text runs, tables of
 * such paragraphs), each section with its page size, margins and columns (all in points). The
 * readers of the file formats fill it; the text-flow layout lays it out.
 */
public class WordModel extends DocumentModel {

	/** Paragraph alignments. */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_JUSTIFY = 3;

	protected DocumentProperties properties;

	protected WordModel(OfficeConvertOptions options) {
		this.options = options;
		// Starts with one section, so blocks can be added before any section ends.
		sections.add(new Section());
	}

	public DocumentProperties getDocumentProperties() {
		return properties;
	}

	/** The section that blocks are added to now (the last one). */
	protected Section currentSection() {
		// Never empty: the constructor adds the first section.
		return sections.get(sections.size() - 1);
	}

	/** Ends the current section: blocks added after go into a new one. */
	protected Section endSection() {
		Section s = new Section();
		sections.add(s);
		return s;
	}

	/** Adds a block to the current section. */
	protected void add(ContentSource block) {
		// Adopted before it is added, so paragraphs inside table cells also get the document's
		// fonts when their elements are made.
		adopt(block);
		currentSection().getBlocks().add(block);
	}

	/** Lets the paragraphs of a block (and of its table cells) use this document's fonts. */
	protected void adopt(ContentSource block) {
		if (block instanceof Paragraph) {
			((Paragraph) block).resources = this;
		} else if (block instanceof Table) {
			for (List<Cell> row : ((Table) block).rows) {
				for (Cell cell : row) {
					for (ContentSource b : cell.blocks) {
						// Recursing through the cells' blocks reaches tables nested in cells too.
						adopt(b);
					}
				}
			}
		}
	}

	/**
	 * A paragraph: its runs, alignment, spacing and indent in points, its list mark (hanging by
	 * {@code hanging} points before the indent) and whether it starts a new page.
	 */
	public static class Paragraph implements ContentSource {
		public final List<Run> runs = new ArrayList<Run>();
		public int alignment = ALIGN_LEFT;
		public double spaceBefore;
		public double spaceAfter;
		public double indentLeft;
		public boolean pageBreakBefore;
		public String mark;
		/**
		 * The list mark hangs 18 points before the indent unless a reader sets it.
		 */
		public double hanging = 18;
		DocumentResources resources;

		/** Adds the buffered text, if any, as a run in the given format and empties the buffer. */
		public void addText(Run format, StringBuilder text) {
			// An empty buffer adds no run.
			if (text.length() > 0) {
				runs.add(new Run(text.toString(), format.fontFamily, format.fontSize, format.bold, format.italic, format.underline,
						format.color));
				text.setLength(0);
			}
		}

		/** A new paragraph with the same layout, for the text after a page break. */
		public Paragraph continuation() {
			// Carries alignment, space after and indent, but not space before, runs or the mark,
			// and always starts a new page.
			Paragraph p = new Paragraph();
			p.alignment = alignment;
			p.spaceAfter = spaceAfter;
			p.indentLeft = indentLeft;
			p.pageBreakBefore = true;
			return p;
		}

		@Override
		public FlowElement createElement() {
			return new ParagraphElement(this, resources);
		}
	}

	/** A table: the widths of its grid columns (points), its rows of cells, whether its cells have borders. */
	public static class Table implements ContentSource {
		public float[] grid = new float[0];
		public final List<List<Cell>> rows = new ArrayList<List<Cell>>();
		public boolean borders = true;

		@Override
		public FlowElement createElement() {
			return new TableElement(this);
		}
	}

	/** A table cell: its blocks and the number of grid columns it spans. */
	public static class Cell {
		public final List<ContentSource> blocks = new ArrayList<ContentSource>();
		public int span = 1;
	}

	/** A picture in the text, drawn at its size in points on the baseline. */
	public static class ImageRun extends Run {
		public final BufferedImage image;
		public final float width;
		public final float height;

		public ImageRun(BufferedImage image, float width, float height, Run format) {
			// A picture run has no text. Without a format it takes size 11 and no family, which
			// its line metrics then use.
			super("", format == null ? null : format.fontFamily, format == null ? 11 : format.fontSize, false, false, false, null); //$NON-NLS-1$
			this.image = image;
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * A run of text in one format (its font described as a font info). A '\n' in the text is a line break.
	 */
	public static class Run implements FontInfo {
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

		@Override
		public String getTypeface() {
			return fontFamily;
		}

		@Override
		public String getFontName() {
			// The family followed by the style name.
			return fontFamily + " " + getStyleName(); //$NON-NLS-1$
		}

		@Override
		public String getStyleName() {
			return FontInfo.styleName(bold, italic);
		}

		@Override
		public String getDisplayName() {
			return getFontName();
		}
	}
}
