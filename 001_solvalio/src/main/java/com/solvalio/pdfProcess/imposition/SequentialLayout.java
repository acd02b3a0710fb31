package com.solvalio.pdfProcess.imposition;

/**
 * The pages in reading order, row by row and sheet by sheet.
 */
public class SequentialLayout extends SheetLayout {

	public SequentialLayout(int pageCount, int columns, int rows) {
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
		int cells = columns * rows;
		PageSlot[] slots = new PageSlot[cells];
		for (int i = 0; i < cells; i++) {
			// With 4 cells, cell 1 of sheet 2 shows page 10.
			slots[i] = slot(sheetIndex * cells + i + 1, 0);
		}
		return slots;
	}
}
