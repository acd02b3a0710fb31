package com.solvalio.pdfProcess.imposition;

/**
 * Step and repeat: each sheet fills every cell with the same page, one sheet per page.
 */
public class StepRepeatLayout extends SheetLayout {

	public StepRepeatLayout(int pageCount, int columns, int rows) {
		super(pageCount, columns, rows);
	}

	@Override
	public int getSheetCount() {
		// One sheet per page; an empty document has no sheets.
		return pageCount;
	}

	@Override
	public PageSlot[] getSlots(int sheetIndex) {
		PageSlot[] slots = new PageSlot[columns * rows];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = slot(sheetIndex + 1, 0);
		}
		return slots;
	}
}
