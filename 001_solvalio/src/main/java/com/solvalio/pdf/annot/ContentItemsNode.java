package com.solvalio.pdf.annot;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.conversion.PdfElement;

/**
 * A check-tree node for the content items of one page.
 */
public interface ContentItemsNode extends CheckNode, ReportSink {
	PdfElement getPageInfo();
}
