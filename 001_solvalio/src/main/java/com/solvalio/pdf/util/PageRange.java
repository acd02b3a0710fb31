package com.solvalio.pdf.util;

import java.util.Vector;

/**
 * A run of 1-based page numbers, "3" or "2-5", as a user types it in a page-range field.
 */
public class PageRange {

	private final int start;
	private final int end;

	public PageRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	/**
	 * The ranges of a comma-separated list such as "1, 3-5, 9"; blank entries are skipped.
	 *
	 * @throws NumberFormatException when an entry is not a number or two numbers joined by '-'
	 */
	public static Vector<PageRange> parse(String text) {
		Vector<PageRange> ranges = new Vector<PageRange>();
		// Trailing empty strings are dropped by split, and the trim and length check below skip
		// blank entries such as those in "1,,3" or " , ".
		for (String part : text.split(",")) { //$NON-NLS-1$
			part = part.trim();
			if (part.length() == 0) {
				continue;
			}
			// Only the first '-' splits an entry, so "-3" (empty start) and "2-3-4" (end "3-4")
			// fail with NumberFormatException.
			int dash = part.indexOf('-');
			if (dash < 0) {
				int page = Integer.parseInt(part);
				ranges.add(new PageRange(page, page));
			} else {
				// A reversed range such as "5-2" is kept as it is, start 5 and end 2.
				ranges.add(new PageRange(Integer.parseInt(part.substring(0, dash).trim()),
						Integer.parseInt(part.substring(dash + 1).trim())));
			}
		}
		return ranges;
	}

	@Override
	public String toString() {
		return start == end ? Integer.toString(start) : start + "-" + end; //$NON-NLS-1$
	}
}
