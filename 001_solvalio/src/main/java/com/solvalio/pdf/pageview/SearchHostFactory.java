package com.solvalio.pdf.pageview;

import java.awt.Window;

/**
 * Makes the window of the search dialog.
 */
public class SearchHostFactory {

	/**
	 * Each call makes a new host with its own dialog; none is reused.
	 */
	public static SearchHost create(Window parent) {
		return new SearchHost(parent);
	}
}
