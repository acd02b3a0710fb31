package com.solvalio.pdfProcess.imposition;

/**
 * Booklet imposition: the pages are folded in spreads (two facing pages on a sheet side). In a
 * signature of n pages (a multiple of 4) spread j holds pages n - j and j + 1 (left, right) for an
 * even j, j + 1 and n - j for an odd j, so that the sheets nest into a booklet. A sheet side holds
 * one, two or four spreads; side k of a signature carries spreads k, k + s, k + 2s ... (s sides
 * per signature), so the sheets, cut apart, stack into the nested order. Spreads in the second
 * row are turned 180 degrees (head to head). Saddle stitching makes one signature of the whole
 * document; perfect binding makes signatures of a given number of sheets.
 */
abstract class BookletLayout extends SheetLayout {
	/** Spreads on one sheet side: 1, 2 or 4. */
	private final int spreads;
	/** Pages in one signature. */
	protected final int signaturePages;
	/** Pages of each spread placed right to left. */
	protected boolean rightToLeft;

	/**
	 * @param sheetsPerSignature sheets folded together per signature, or 0 for one signature
	 */
	protected BookletLayout(int pageCount, int spreads, int sheetsPerSignature) {
		// The grid follows the spreads a side: four gives 4 by 2, two gives 2 by 2, one gives 2 by
		// 1.
		super(pageCount, spreads == 4 ? 4 : 2, spreads == 1 ? 1 : 2);
		this.spreads = spreads;
		// one sheet has two sides, each with the spreads of two pages
		int sheetPages = 4 * spreads;
		if (sheetsPerSignature > 0) {
			signaturePages = sheetPages * sheetsPerSignature;
		} else {
			// A single signature is the page count rounded up to whole sheets, at least one. For
			// example, 10 pages with one spread a side give 4-page sheets and a 12-page signature.
			signaturePages = Math.max(1, (pageCount + sheetPages - 1) / sheetPages) * sheetPages;
		}
	}

	@Override
	public int getSheetCount() {
		// At least one signature, so an empty document still yields sheets (all cells empty).
		int signatures = Math.max(1, (pageCount + signaturePages - 1) / signaturePages);
		return signatures * sidesPerSignature();
	}

	/**
	 * "Sheet" indices here count sheet sides. For example, a 12-page signature with one spread a
	 * side has 6 sides.
	 */
	private int sidesPerSignature() {
		return signaturePages / (2 * spreads);
	}

	@Override
	public PageSlot[] getSlots(int sheetIndex) {
		int sides = sidesPerSignature();
		int first = (sheetIndex / sides) * signaturePages;
		int side = sheetIndex % sides;
		PageSlot[] slots = new PageSlot[columns * rows];
		for (int i = 0; i < spreads; i++) {
			int spread = side + i * sides;
			// With an 8-page signature, spread 0 is pages 8 and 1, and spread 1 is pages 2 and 7.
			int left = spread % 2 == 0 ? signaturePages - spread : spread + 1;
			int right = spread % 2 == 0 ? spread + 1 : signaturePages - spread;
			// The first columns / 2 spreads fill the top row and the rest the bottom row; each
			// spread takes two adjacent columns.
			int row = i < columns / 2 ? 0 : 1;
			int col = (i % (columns / 2)) * 2;
			int rotation = row == 1 ? 180 : 0;
			// a spread turned head to head shows its right page on the left
			if (rotation == 180) {
				int swap = left;
				left = right;
				right = swap;
			}
			// Pages past the end, left by rounding up to whole signatures, get null slots (blank
			// cells).
			slots[col + row * columns] = slot(first + left, rotation);
			slots[col + 1 + row * columns] = slot(first + right, rotation);
		}
		return rightToLeft ? MediaSizes.reverseRows(slots, columns, rows) : slots;
	}

	/**
	 * @return how many sheets lie outside the sheet carrying the page, within its signature
	 */
	protected int nesting(int pageNumber) {
		// Spreads 2k and 2k + 1 are the two sides of one sheet, hence the division by 2. For
		// example, in an 8-page signature pages 1 and 2 give 0, and pages 4 and 5 give 1.
		int page = (pageNumber - 1) % signaturePages + 1;
		int spread = page <= signaturePages / 2 ? page - 1 : signaturePages - page;
		return spread / 2;
	}
}
