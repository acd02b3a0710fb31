package com.solvalio.office;

/**
 * Collection of options pertaining to the conversion of Word files to PDF
 * 
 *
 */
public class WordConvertOptions extends OfficeConvertOptions{
		
	private boolean createBookmarksForHeadings = true;
	/**
	 * Zero is the default value.
	 */
	private int maxDPI = 0;
	
	/**
	 * Gets the createBookmarksForHeadings
	 * 
	 * @return the createBookmarksForHeadings
	 */
	public boolean createBookmarksForHeadings() {
		return createBookmarksForHeadings;
	}

	/**
	 * Sets the createBookmarksForHeadings
	 * 
	 * @param createBookmarksForHeadings
	 *            the createBookmarksForHeadings to set
	 */
	public void setCreateBookmarksForHeadings(boolean createBookmarksForHeadings) {
		this.createBookmarksForHeadings = createBookmarksForHeadings;
	}	
	
	/**
	 * Gets the maximum resolution at which the current document is converted
	 * 
	 * @return the maxDPI
	 */
	public int getMaxDPI() {
		return maxDPI;
	}

	/**
	 * Sets the maximum resolution at which the current document is converted
	 * 
	 * @param maxDPI
	 *            the maxDPI to set
	 */
	public void setMaxDPI(int maxDPI) {
		this.maxDPI = maxDPI;
	}
}
