package com.solvalio.preflight.context.usage;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdfViewer.page.BasePage;

/**
 * A check-tree node for an XObject used on a page.
 */
public interface XObjectUsage extends CheckNode, ReportSink {
	/**
	 * The Do operator that draws the XObject.
	 */
	XObjectOperator getOperator();

	/**
	 * The page whose content draws the XObject, directly or through a form on it.
	 */
	BasePage getPage();

	/**
	 * The XObject as a resource, with what can be changed on it.
	 */
	XObjectContent getRedaction();
}
