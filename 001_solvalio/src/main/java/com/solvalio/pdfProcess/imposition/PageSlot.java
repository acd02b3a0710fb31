package com.solvalio.pdfProcess.imposition;

/**
 * A cell of an imposed sheet: the source page drawn there (1-based) and its rotation in degrees.
 */
public class PageSlot {
	/**
	 * 1-based; SheetLayout.slot only creates a slot for a page inside the document.
	 */
	private final int pageNumber;
	private final int rotation;

	public PageSlot(int pageNumber, int rotation) {
		this.pageNumber = pageNumber;
		this.rotation = rotation;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	/** @return 0, or 180 for a page turned head to head */
	public int getRotation() {
		return rotation;
	}
}
