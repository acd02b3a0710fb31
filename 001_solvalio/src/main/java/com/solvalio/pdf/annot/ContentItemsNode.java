package com.solvalio.pdf.annot;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.pdf.resources.cache.PdfResources;

/**
 * A check-tree node for the content items of one page.
 */
public interface ContentItemsNode extends CheckNode, ReportSink {
	/**
	 * For a form's content this is still the page that draws the form.
	 */
	PdfElement getPageInfo();

	/** The resources of the content stream, its own Resources entry with the enclosing content's as fallback. */
	PdfResources getContentResources();
}
