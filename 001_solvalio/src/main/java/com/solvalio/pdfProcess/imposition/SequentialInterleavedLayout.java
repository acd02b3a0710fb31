package com.solvalio.pdfProcess.imposition;

/**
 * Sequential layout for printing on both sides: each cell of a sheet holds two consecutive pages,
 * the first on the front and the second on the back. Sheets alternate front and back; on a back
 * the columns are mirrored so each page backs its predecessor.
 */
public class SequentialInterleavedLayout extends SheetLayout {

	public SequentialInterleavedLayout(int pageCount, int columns, int rows) {
		super(pageCount, columns, rows);
	}

	@Override
	public int getSheetCount() {
		int cells = columns * rows;
		// Sheets come in front and back pairs, each pair holding 2 pages per cell, at least one
		// pair.
		return 2 * Math.max(1, (pageCount + 2 * cells - 1) / (2 * cells));
	}

	@Override
	public PageSlot[] getSlots(int sheetIndex) {
		int cells = columns * rows;
		int sheet = sheetIndex / 2;
		PageSlot[] slots = new PageSlot[cells];
		for (int i = 0; i < cells; i++) {
			// With 4 cells, sheet index 3 is the back of pair 1, and its cell 0 shows page 10.
			slots[i] = slot(2 * (sheet * cells + i) + sheetIndex % 2 + 1, 0);
		}
		return sheetIndex % 2 == 1 ? MediaSizes.reverseRows(slots, columns, rows) : slots;
	}
}
