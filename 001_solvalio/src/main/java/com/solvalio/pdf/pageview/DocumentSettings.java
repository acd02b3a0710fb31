package com.solvalio.pdf.pageview;

/**
 * Per-viewer document settings kept as a client property of the viewer; told when a page's
 * display changes so that it can update what it keeps for that page.
 */
public interface DocumentSettings {

	/**
	 * Called with the page whose display has just changed.
	 */
	public void updatePage(PageComponent page);
}
