package com.solvalio.document;

import com.solvalio.model.ContentSource;
import com.solvalio.textflow.Margins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A section of a document: its blocks, header and footer, page size and margins (points), columns, and how it starts
 * (on a new page, an even or odd one, or going on on the page of the section before).
 */
public class Section {

	public enum SectionType {
		CONTINUOUS, NEXT_PAGE, EVEN_PAGE, ODD_PAGE
	}

	/** A column: its left edge from the body's left edge, and its width. */
	public static class Column {
		public final float x;
		public final float width;

		public Column(float x, float width) {
			this.x = x;
			this.width = width;
		}
	}

	private final List<ContentSource> blocks = new ArrayList<ContentSource>();
	private final List<ContentSource> header = new ArrayList<ContentSource>();
	private final List<ContentSource> footer = new ArrayList<ContentSource>();
	/**
	 * The defaults are US Letter (612 by 792 points) with one-inch (72-point) margins and a
	 * half-inch (36-point) gap between columns.
	 */
	private float pageWidth = 612;
	private float pageHeight = 792;
	private final Margins margins = new Margins();
	private int columnCount = 1;
	private float columnSpace = 36;
	private SectionType type = SectionType.NEXT_PAGE;

	public Section() {
		margins.top = margins.right = margins.bottom = margins.left = 72;
	}

	public List<ContentSource> getBlocks() {
		return blocks;
	}

	/** The blocks of the header each page of the section has; empty for none. */
	public List<ContentSource> getHeader() {
		return header;
	}

	public List<ContentSource> getFooter() {
		return footer;
	}

	public float getPageWidth() {
		return pageWidth;
	}

	public float getPageHeight() {
		return pageHeight;
	}

	public void setPageSize(float width, float height) {
		pageWidth = width;
		pageHeight = height;
	}

	/** The page margins; set them in place. */
	public Margins getPageSettings() {
		// Returns the live margins, so changes made to them apply to this section. getMargins
		// returns the same object.
		return margins;
	}

	public Margins getMargins() {
		return getPageSettings();
	}

	public void setColumns(int count, float space) {
		// The count is clamped to at least one column; the space between columns is stored as
		// given.
		columnCount = Math.max(1, count);
		columnSpace = space;
	}

	/** Equal columns across the body, with the given space between them. */
	public List<Column> getColumns() {
		// Columns are computed from the current page size and margins, not cached. For example, a
		// body of 612 - 72 - 72 = 468 with 2 columns and a 36-point gap gives columns 216 wide at
		// x 0 and x 252.
		float body = pageWidth - margins.left - margins.right;
		if (columnCount == 1) {
			return Collections.singletonList(new Column(0, body));
		}
		float w = (body - columnSpace * (columnCount - 1)) / columnCount;
		List<Column> columns = new ArrayList<Column>();
		for (int i = 0; i < columnCount; i++) {
			columns.add(new Column(i * (w + columnSpace), w));
		}
		return columns;
	}

	public SectionType getSectionType() {
		return type;
	}

	public SectionType getBreakType() {
		return getSectionType();
	}

	public void setSectionType(SectionType type) {
		this.type = type;
	}
}
