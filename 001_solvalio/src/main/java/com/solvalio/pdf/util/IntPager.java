/*
 * Splits a list of integers into fixed-size pages and returns each page as an int array. The page
 * count rounds up, so a final short page holds the remainder. The reversed flag only changes which
 * page getPage returns, counting from the end.
 */
package com.solvalio.pdf.util;

import java.util.List;

/**
 * The pager partition a list of integers
 *
 */
public class IntPager implements Pager {
	private final List<Integer> items;
	private final int pageSize;
	private boolean reversed = false;
	
	public IntPager(List<Integer> items, int pageSize) {
		this.items = items;
		this.pageSize = pageSize;
	}

	@Override
	public int[] getPage(int pageNo) {
		if (reversed)
			pageNo = getPageCount() - 1 - pageNo;

		// Every page has the full page size except the last: with 10 items and size 4, page 2 gets
		// min(4, 10 - 8) = 2 items.
		int l = Math.min(pageSize, items.size() - pageNo*pageSize);
		int[] page = new int[l];
		for (int i = 0; i < page.length; i++) {
			page[i] = items.get(pageNo * pageSize + i).intValue();
		}
		
		return page;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public int getPageCount() {
		return items.size()/pageSize + (items.size() % pageSize != 0 ? 1 : 0);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	@Override
	public int pageOf(int item) {
		// Uses the unreversed page numbering whatever the reversed flag says; an item missing from
		// the list gives -1.
		int idx = items.indexOf(item);
		if (idx == -1)
			return idx;
		
		return idx / pageSize;
	}
}
