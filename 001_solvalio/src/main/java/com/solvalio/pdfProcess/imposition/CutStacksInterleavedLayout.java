package com.solvalio.pdfProcess.imposition;

/**
 * Cut and stack for printing on both sides: each cell's stack holds a run of consecutive leaves,
 * each leaf two consecutive pages (front and back). Sheets alternate front and back; on a back
 * the columns are mirrored so each page backs its predecessor.
 */
public class CutStacksInterleavedLayout extends SheetLayout {

	public CutStacksInterleavedLayout(int pageCount, int columns, int rows) {
		super(pageCount, columns, rows);
	}

	@Override
	public int getSheetCount() {
		return 2 * leavesPerStack();
	}

	/**
	 * Stacks hold equally many leaves, two pages each, rounded up and at least one.
	 */
	private int leavesPerStack() {
		int cells = columns * rows;
		return Math.max(1, (pageCount + 2 * cells - 1) / (2 * cells));
	}

	@Override
	public PageSlot[] getSlots(int sheetIndex) {
		int leaves = leavesPerStack();
		PageSlot[] slots = new PageSlot[columns * rows];
		for (int i = 0; i < slots.length; i++) {
			// With a 2 by 1 grid and 8 pages there are 2 leaves per stack. Sheet 0 gets pages 1
			// and 5, sheet 1 (the back) gets 2 and 6, sheet 2 gets 3 and 7.
			slots[i] = slot(2 * (i * leaves + sheetIndex / 2) + sheetIndex % 2 + 1, 0);
		}
		// Only back sheets (odd indices) are mirrored.
		return sheetIndex % 2 == 1 ? MediaSizes.reverseRows(slots, columns, rows) : slots;
	}
}
