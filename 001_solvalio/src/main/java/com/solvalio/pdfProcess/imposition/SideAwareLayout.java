package com.solvalio.pdfProcess.imposition;

/**
 * A two-up booklet bound on the left or the right side. A sheet folds around the sheets nested
 * in it, so its pages are set off from the fold by the stack gap once per sheet inside it.
 */
public abstract class SideAwareLayout extends BookletLayout {

	public enum PageSide {
		LEFT, RIGHT
	}

	protected SideAwareLayout(int pageCount, int sheetsPerSignature) {
		// One spread a side, so the grid is 2 columns by 1 row.
		super(pageCount, 1, sheetsPerSignature);
	}

	/** RIGHT places the first page of each spread on the right (right-to-left reading). */
	public void setSide(PageSide side) {
		rightToLeft = side == PageSide.RIGHT;
	}

	/** @return the number of folds across the sheet */
	public int getGapCount() {
		// For the two-column grid this is 1.
		return columns - 1;
	}

	/** @return the set-off from the fold of the slot's page */
	public double getOffset(PageSlot slot, double stackGap) {
		// The centre page lies on the innermost sheet, the one with the most nesting. For example,
		// in an 8-page signature page 1 is set off by one stack gap and page 4 by none.
		return (nesting(signaturePages / 2) - nesting(slot.getPageNumber())) * stackGap;
	}

	/** @return the largest set-off of a page in the column */
	public double getOffsetAt(int col, double stackGap) {
		// The outermost sheet's set-off, the same for every column.
		return nesting(signaturePages / 2) * stackGap;
	}
}
