package com.solvalio.pdfProcess.imposition;

import java.awt.Dimension;

/**
 * Places the pages of a document on imposed sheets: a grid of cells per sheet, and for each sheet
 * the page in each cell.
 */
public abstract class SheetLayout {
	protected final int pageCount;
	protected final int columns;
	protected final int rows;

	protected SheetLayout(int pageCount, int columns, int rows) {
		this.pageCount = pageCount;
		// Columns and rows are at least 1, so every sheet has at least one cell.
		this.columns = Math.max(columns, 1);
		this.rows = Math.max(rows, 1);
	}

	/** @return columns by rows */
	public Dimension getGridSize() {
		return new Dimension(columns, rows);
	}

	public abstract int getSheetCount();

	/**
	 * @return the slots of the sheet in rows (index column + row * columns); null for an empty
	 *         cell
	 */
	public abstract PageSlot[] getSlots(int sheetIndex);

	/** A slot for the page, or null when the page is past the end of the document. */
	protected PageSlot slot(int pageNumber, int rotation) {
		// Subclasses may compute page numbers past either end; those cells come back null instead
		// of failing.
		return pageNumber >= 1 && pageNumber <= pageCount ? new PageSlot(pageNumber, rotation) : null;
	}
}
