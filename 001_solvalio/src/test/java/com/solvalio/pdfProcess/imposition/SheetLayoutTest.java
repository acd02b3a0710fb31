package com.solvalio.pdfProcess.imposition;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The page order of the sheet layouts the booklet imposer places pages by.
 */
public class SheetLayoutTest {

	/** The page numbers of each sheet, 0 for an empty cell. */
	private static String order(SheetLayout layout) {
		// Each sheet starts with "|", its slots follow in order, 0 marks an empty slot and "r" a
		// slot turned 180 degrees.
		StringBuilder sb = new StringBuilder();
		for (int s = 0; s < layout.getSheetCount(); s++) {
			sb.append(s > 0 ? " |" : "|");
			for (PageSlot slot : layout.getSlots(s)) {
				sb.append(' ').append(slot == null ? 0 : slot.getPageNumber());
				if (slot != null && slot.getRotation() == 180) {
					sb.append('r');
				}
			}
		}
		return sb.toString();
	}

	@Test
	public void saddleStitchedBookletNestsItsSheets() {
		// The outer sheet carries the first and last pages (8 and 1), and each sheet nests inside
		// the one before.
		assertEquals("| 8 1 | 2 7 | 6 3 | 4 5", order(new SaddleTwoUpLayout(8)));
		// six pages are padded to eight with empty cells
		assertEquals("| 0 1 | 2 0 | 6 3 | 4 5", order(new SaddleTwoUpLayout(6)));
	}

	@Test
	public void rightBoundBookletMirrorsEachSpread() {
		SaddleTwoUpLayout layout = new SaddleTwoUpLayout(4);
		layout.setSide(SideAwareLayout.PageSide.RIGHT);
		assertEquals("| 1 4 | 3 2", order(layout));
	}

	@Test
	public void perfectBindingFoldsEachSignatureApart() {
		// Each four-page signature is folded on its own: pages 1 to 4, then 5 to 8.
		assertEquals("| 4 1 | 2 3 | 8 5 | 6 7", order(new PerfectTwoUpLayout(8, 1)));
	}

	@Test
	public void fourUpTurnsTheSecondRowHeadToHead() {
		// the halves of each side, cut apart, stack into the eight-page booklet
		assertEquals("| 8 1 3r 6r | 2 7 5r 4r", order(new SaddleFourUpLayout(8)));
	}

	@Test
	public void outerSheetsLeaveRoomForTheSheetsInside() {
		SaddleTwoUpLayout layout = new SaddleTwoUpLayout(8);
		// With 8 pages and an argument of 2, the outer sheet's slot gets 2 and the inner sheet's
		// slot 0.
		assertEquals(2, layout.getOffset(layout.getSlots(0)[1], 2), 0);
		assertEquals(0, layout.getOffset(layout.getSlots(2)[0], 2), 0);
		assertEquals(2, layout.getOffsetAt(0, 2), 0);
	}

	@Test
	public void cutStacksKeepRunsPerCell() {
		// Each cell holds its own run of pages: cell 1 takes 1 to 3, cell 2 takes 4 to 6.
		assertEquals("| 1 4 | 2 5 | 3 6", order(new CutStacksLayout(6, 2, 1)));
		assertEquals("| 1 5 | 6 2 | 3 7 | 8 4", order(new CutStacksInterleavedLayout(8, 2, 1)));
		assertEquals("| 1 3 | 4 2", order(new SequentialInterleavedLayout(4, 2, 1)));
		// Step and repeat places the same page in every cell.
		assertEquals("| 1 1 | 2 2", order(new StepRepeatLayout(2, 2, 1)));
	}
}
