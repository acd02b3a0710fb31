package com.solvalio.pdfProcess.support;

import com.solvalio.pdfProcess.PDFPage;

/**
 * What the widgets of a page share: the page they are drawn on.
 */
public class WidgetContext {

	private final PDFPage page;

	/**
	 * The page is kept as given; null is not checked.
	 */
	public WidgetContext(PDFPage page) {
		this.page = page;
	}

	public PDFPage getPage() {
		return page;
	}
}
