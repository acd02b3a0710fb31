package com.solvalio.pdfPreflight.results.impl;

import com.solvalio.pdfPreflight.results.ResultRecord;

import java.awt.geom.Rectangle2D;

/**
 * A result record; records that agree in header, detail, page and bounds are equal, so a report
 * keeps one and counts the repeats.
 */
public class BasicResultRecord implements ResultRecord {
	private final String header;
	private final String detail;
	private final int pageNumber;
	private final Rectangle2D bounds;
	private final boolean fixable;
	private final boolean willFix;
	/**
	 * Starts at 1 for the record itself. addOccurrence counts each equal record folded into it,
	 * and the count takes no part in equals or hashCode.
	 */
	private int occurrences = 1;

	public BasicResultRecord(String header, String detail) {
		// Page -1 marks a finding about the whole document, which is neither fixable nor fixed.
		this(header, detail, -1, null, false, false);
	}

	public BasicResultRecord(String header, String detail, int pageNumber) {
		this(header, detail, pageNumber, null, false, false);
	}

	public BasicResultRecord(String header, String detail, int pageNumber, Rectangle2D bounds) {
		this(header, detail, pageNumber, bounds, false, false);
	}

	/**
	 * A fixable record built with one flag is also one the conversion fixes.
	 */
	public BasicResultRecord(String header, String detail, int pageNumber, boolean fixable) {
		this(header, detail, pageNumber, null, fixable, fixable);
	}

	public BasicResultRecord(String header, String detail, int pageNumber, Rectangle2D bounds, boolean fixable) {
		this(header, detail, pageNumber, bounds, fixable, fixable);
	}

	public BasicResultRecord(String header, String detail, int pageNumber, boolean fixable, boolean willFix) {
		this(header, detail, pageNumber, null, fixable, willFix);
	}

	public BasicResultRecord(String header, String detail, int pageNumber, Rectangle2D bounds, boolean fixable, boolean willFix) {
		this.header = header;
		this.detail = detail;
		this.pageNumber = pageNumber;
		this.bounds = bounds;
		this.fixable = fixable;
		this.willFix = willFix;
	}

	@Override
	public String getHeader() {
		return header;
	}

	@Override
	public String getDetail() {
		return detail;
	}

	@Override
	public int getPageNumber() {
		return pageNumber;
	}

	@Override
	public Rectangle2D getBounds() {
		return bounds;
	}

	@Override
	public boolean isFixable() {
		return fixable;
	}

	@Override
	public boolean willFix() {
		return willFix;
	}

	public void addOccurrence() {
		occurrences++;
	}

	public int getOccurrences() {
		return occurrences;
	}

	@Override
	public boolean equals(Object o) {
		// fixable, willFix and the occurrence count take no part, so findings that differ only in
		// those are merged into one.
		if (!(o instanceof BasicResultRecord)) {
			return false;
		}
		BasicResultRecord r = (BasicResultRecord) o;
		return pageNumber == r.pageNumber && same(header, r.header) && same(detail, r.detail) && same(bounds, r.bounds);
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// bounds is left out of the hash. Records that differ only in bounds collide but stay
		// unequal, and equal records still hash alike.
		int h = pageNumber;
		h = 31 * h + (header == null ? 0 : header.hashCode());
		h = 31 * h + (detail == null ? 0 : detail.hashCode());
		return h;
	}

	@Override
	public String toString() {
		// Page 0 and -1 print no page. For example, detail "Font" on page 3 seen twice gives "Font
		// (page 3) [2x]".
		String s = pageNumber > 0 ? detail + " (page " + pageNumber + ")" : detail;
		return occurrences > 1 ? s + " [" + occurrences + "x]" : s;
	}
}
