package com.solvalio.pdfViewer.page;

/**
 * Page-label lookups for the viewer.
 */
public class PageLabels {

	private PageLabels() {
	}

	/**
	 * @return the label range that covers the page, or null when the document has no page labels
	 */
	public static com.solvalio.pdf.util.PageLabels.PageLabel getPageLabel(ViewerGraphicsContext doc, int pageIndex) {
		// The page index is passed on unchanged.
		return doc.getPageLabelRange(pageIndex);
	}
}
