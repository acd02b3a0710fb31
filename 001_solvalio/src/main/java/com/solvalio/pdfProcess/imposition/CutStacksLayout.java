package com.solvalio.pdfProcess.imposition;

/**
 * Cut and stack: after the printed sheets are cut into their cells, each cell's stack holds a
 * run of consecutive pages, and the stacks laid in cell order give the pages in order.
 */
public class CutStacksLayout extends SheetLayout {

	public CutStacksLayout(int pageCount, int columns, int rows) {
		super(pageCount, columns, rows);
	}

	@Override
	public int getSheetCount() {
		int cells = columns * rows;
		// At least one sheet, even for an empty document.
		return Math.max(1, (pageCount + cells - 1) / cells);
	}

	@Override
	public PageSlot[] getSlots(int sheetIndex) {
		int sheets = getSheetCount();
		PageSlot[] slots = new PageSlot[columns * rows];
		for (int i = 0; i < slots.length; i++) {
			// Cell i's stack starts at page i * sheets + 1. For example, with 3 sheets, cell 1 of
			// sheet 0 shows page 4.
			slots[i] = slot(i * sheets + sheetIndex + 1, 0);
		}
		return slots;
	}
}
