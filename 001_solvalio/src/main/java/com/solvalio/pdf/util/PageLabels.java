/*
 * Keeps one PageLabel reference per page and rebuilds both the label strings and the label number
 * tree from that list. Consecutive pages that share the same PageLabel instance form one range.
 * Ranges are found by reference comparison, so two equal but separate instances start a new range
 * and restart the numbering. Every editing method clears the cached strings and rewrites root, so
 * the dictionary passed in mirrors the list after each change. buildLabels creates the label
 * strings lazily and reuses them until the next edit.
 */
package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.NumberTree;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PageLabels {
	private static final String[] ROMAN_UPPER = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };
	private static final String[] ROMAN_LOWER = { "m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i" };
	private static final int[] ROMAN_VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };

	/**
	 * One entry per page, in page order; all pages in a range hold the same object.
	 */
	private List<PageLabel> labels = new LinkedList<PageLabel>();
	/**
	 * Formatted labels, set to null whenever labels changes and rebuilt on demand.
	 */
	private List<String> cachedLabels;
	private PdfDictionary root;

	public PageLabels(PdfDictionary root, int pageCount) throws PDFException {
		this.root = root;

		try {
			readLabelRanges(pageCount);
		} catch (InvalidObjectTypeException e) {
			throw new PDFException("Errors reading page labels array.", e); //$NON-NLS-1$
		}
	}

	private void readLabelRanges(int pageCount) throws PDFException, InvalidObjectTypeException {
		// An empty label dictionary gives every page the decimal style starting at 1; all pages
		// share one instance, so they form a single range.
		if (root.size() == 0) {
			PageLabel defaultLabel = new PageLabel("D", null, 1); //$NON-NLS-1$
			for (int i = 0; i < pageCount; i++)
				labels.add(defaultLabel);
		} else {
			Map<Integer, PdfObject> map = new NumberTree(root).getEntries();

			Integer[] keys = map.keySet().toArray(new Integer[map.size()]);
			// The first key must be page 0; keys[0] is unboxed for the comparison.
			if (keys.length < 1 || keys[0] != 0)
				throw new PDFException("Invalid page labels, reverting to page numbers"); //$NON-NLS-1$

			for (int i = 0; i < keys.length; i++) {
				int rangeBase0 = keys[i].intValue();
				int rangeLength = 0;
				// A range runs up to the next key or to the last page, and is clipped to the pages
				// still unassigned. Example: keys 0 and 4 with 10 pages give ranges of 4 and 6
				// pages.
				if (i + 1 < keys.length)
					rangeLength = keys[i + 1].intValue() - rangeBase0;
				else
					rangeLength = pageCount - rangeBase0;

				int remaining = pageCount - labels.size();
				if (rangeLength > remaining)
					rangeLength = remaining;

				PdfObject rangeObj = map.get(keys[i]);
				// An entry that is not a dictionary adds no pages.
				if (rangeObj instanceof PdfDictionary) {
					PdfDictionary range = (PdfDictionary) rangeObj;

					String style = null;
					if (range.get("S") != null) //$NON-NLS-1$
						style = range.get("S").getStringValue(); //$NON-NLS-1$

					String prefix = null;
					if (range.get("P") != null) //$NON-NLS-1$
						prefix = range.get("P").getStringValue(); //$NON-NLS-1$

					// Start defaults to 1 when St is absent; style and prefix stay null when S or
					// P is absent.
					int start = 1;
					if (range.get("St") != null) //$NON-NLS-1$
						start = range.get("St").getIntValue(); //$NON-NLS-1$

					PageLabel rangeLabel = new PageLabel(style, prefix, start);
					for (int j = 0; j < rangeLength; j++)
						labels.add(rangeLabel);

				}
			}
		}
	}

	/**
	 * Creates a string out of the prefix and number pair provided, taking into
	 * account the given numbering style.
	 */
	private String formatLabel(String prefix, String style, int number) {
		// A null or unknown style yields only the prefix, with no number.
		if ("D".equals(style)) //$NON-NLS-1$
			return prefix + Integer.toString(number);
		else if ("R".equals(style)) //$NON-NLS-1$
			return prefix + romanLabel(number, ROMAN_UPPER);
		else if ("r".equals(style)) //$NON-NLS-1$
			return prefix + romanLabel(number, ROMAN_LOWER);
		else if ("A".equals(style)) //$NON-NLS-1$
			return prefix + alphabeticLabel(number, true);
		else if ("a".equals(style)) //$NON-NLS-1$
			return prefix + alphabeticLabel(number, false);
		else
			return prefix; 
	}

	/**
	 * Letters cycle through A-Z and then repeat one letter. Examples: 1 gives "A" and 26 gives
	 * "Z"; 28 becomes 27, 27 % 26 = 1 gives 'B', repeated 27 / 26 + 1 = 2 times, so "BB".
	 */
	private String alphabeticLabel(int number, boolean isUpper) {
		number--;
		char byt = (char) ((isUpper ? 65 : 97) + number % 26);
		char[] chars = new char[number / 26 + 1];
		Arrays.fill(chars, byt);
		return new String(chars);
	}

	private String romanLabel(int number, String[] digits) {
		// Only 1 to 3999 are written as Roman numerals; any other number gives the marker string.
		if (number <= 0 || number >= 4000)
			return "-OOR-"; //$NON-NLS-1$

		String romanStr = ""; //$NON-NLS-1$
		// Subtracts greedily from the largest value down, and the two-letter entries cover the
		// subtractive forms: 1994 gives M, CM, XC, IV.
		for (int i = 0; i < digits.length; i++) {
			while (number >= ROMAN_VALUES[i]) {
				number -= ROMAN_VALUES[i];
				romanStr += digits[i];
			}
		}

		return romanStr;
	}

	public void insertPage(int index) {
		cachedLabels = null;
		PageLabel r;
		// The inserted page reuses the previous page's instance, so it joins and extends that
		// range; at index 0 it gets a new decimal range starting at 1.
		if (index - 1 >= 0) {
			r = labels.get(index - 1);
		} else {
			r = new PageLabel("D", null, 1); //$NON-NLS-1$
		}

		labels.add(index, r);

		writeLabels();
	}

	public void movePage(int from, int to) {
		cachedLabels = null;

		// The page is removed first, so to is an index into the shortened list. The moved page
		// takes the label instance of its new predecessor rather than keeping its own.
		labels.remove(from);

		PageLabel r;
		if (to - 1 >= 0) {
			r = labels.get(to - 1);
		} else {
			r = new PageLabel("D", null, 1); //$NON-NLS-1$
		}

		labels.add(to, r);

		writeLabels();
	}

	public void removePage(int index) {
		cachedLabels = null;

		labels.remove(index);

		writeLabels();
	}

	public String getLabel(int index) {
		// An index outside the list falls back to its 1-based page number.
		if (index < 0 || index >= buildLabels().size())
			return Integer.toString(index + 1);

		return buildLabels().get(index);
	}

	public int indexOfLabel(String label) {
		// Returns -1 when no page has that label; for duplicates, the first page wins.
		return buildLabels().indexOf(label);
	}

	private List<String> buildLabels() {
		if (cachedLabels == null) {
			cachedLabels = new Vector<String>();

			if (labels.size() > 0) {
				int labelCount = 0;
				PageLabel r = labels.get(0);
				for (int i = 0; i < labels.size(); i++) {
					PageLabel n = labels.get(i);
					// Numbering restarts whenever the instance changes; a range with start 5 over
					// three pages gives 5, 6, 7.
					if (n != r) {
						labelCount = 0;
						r = n;
					}

					cachedLabels.add(formatLabel(n.prefix != null ? n.prefix : "", n.style, n.start + labelCount++)); //$NON-NLS-1$
				}
			}
		}
		return cachedLabels;
	}

	/**
	 * Writes the page labels back to the label dictionary as a number tree
	 * with one entry per label range.
	 */
	private void writeLabels() {
		// An empty list leaves root untouched.
		if (labels.size() > 0) {
			root.clear();

			PdfArray nums = new PdfArray();
			root.put("Nums", nums); //$NON-NLS-1$

			// The first page always opens a range at key 0; the loop then skips index 0 because it
			// matches prev.
			PageLabel prev = labels.get(0);
			nums.add(new PdfNumber(0));
			nums.add(labelDictionary(prev));

			for (int i = 0; i < labels.size(); i++) {
				PageLabel n = labels.get(i);
				if (n != prev) {
					nums.add(new PdfNumber(i));
					nums.add(labelDictionary(n));

					prev = n;
				}
			}

			PdfArray limits = new PdfArray();
			limits.add(new PdfNumber(0));
			// Limits records 0 and the page count.
			limits.add(new PdfNumber(labels.size()));
			root.put("Limits", limits); //$NON-NLS-1$
		}
	}

	private PdfDictionary labelDictionary(PageLabel label) {
		PdfDictionary dict = new PdfDictionary();
		if (label.style != null)
			dict.put("S", new PdfName(label.style)); //$NON-NLS-1$
		if (label.prefix != null)
			dict.put("P", new PdfString(label.prefix)); //$NON-NLS-1$
		// Start 1 is the default when read back, so it is left out; starts below 1 are also left
		// out.
		if (label.start > 1)
			dict.put("St", new PdfNumber(label.start)); //$NON-NLS-1$

		return dict;
	}

	/**
	 * All listed pages get one new shared instance, but they need not be adjacent. If pages 1 and
	 * 3 are set and page 2 is not, page 3 starts a new run and restarts at startAt. An
	 * out-of-range index throws, and entries set before it stay changed.
	 */
	public void setLabels(int[] rangeIndices, String style, String prefix, int startAt) throws PDFException {
		cachedLabels = null;
		PageLabel rangeLabel = new PageLabel(style, prefix, startAt);
		for (int i = 0; i < rangeIndices.length; i++) {
			if (rangeIndices[i] < 0 || rangeIndices[i] >= labels.size())
				throw new PDFException("Page index out of bounds"); //$NON-NLS-1$
			else
				labels.set(rangeIndices[i], rangeLabel);
		}

		writeLabels();
	}

	/**
	 * Returns null instead of throwing for an index outside the list.
	 */
	public PageLabel getEntry(int index) {
		if (index >= 0 && index < labels.size())
			return labels.get(index);
		else
			return null;
	}

	/**
	 * Fixed after construction and created only inside PageLabels; identity, not content, decides
	 * which pages share a range.
	 */
	public static class PageLabel {
		private String style, prefix;
		private int start = 1;

		private PageLabel(String style, String prefix, int start) {
			this.style = style;
			this.prefix = prefix;
			this.start = start;
		}

		public String getStyle() {
			return style;
		}

		public String getPrefix() {
			return prefix;
		}

		public int getStart() {
			return start;
		}
	}
}
