package com.solvalio.pdf.node;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.pdf.objects.PdfDictionary;

/**
 * A check-tree node for a font resource, at a nesting depth of forms.
 */
public interface ResourceNode extends CheckNode, ReportSink {
	PdfDictionary getResource();
	
	int getDepth();
}
