package com.solvalio.pdf.util;

/**
 * Splits a collection of integer items into fixed-size pages indexed from 0.
 */
public interface Pager {
	/**
	 * Get the items on the page
	 * @param pageNo
	 */
	int[] getPage(int pageNo);
	
	/**
	 * The page count in this pager
	 */
	int getPageCount();
	
	/**
	 * The page size
	 */
	int getPageSize();

	/**
	 * Should we process the list from the end
	 * @param b
	 */
	void setReversed(boolean b);

	/**
	 * How many items are there in the collection being paged
	 */
	int getItemCount();

	/**
	 * Which page does a given item lie on. 
	 * If the item doesn't lie in the collection {@code -1} is returned
	 * @param l The item number. 
	 */
	int pageOf(int l);
}
