package com.solvalio.pdfViewer.events;

import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.pageview.PageViewPanel;

/**
 * Told when the text selected on a page changes.
 */
public interface SelectionListener {

	/** @param selection the new selection of the page, null when it was cleared */
	void selectionChanged(PageViewPanel page, TextSelection selection);
}
