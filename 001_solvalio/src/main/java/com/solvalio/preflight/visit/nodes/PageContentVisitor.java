package com.solvalio.preflight.visit.nodes;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.validation.content.PageContentNode;

/**
 * A check of what is painted in page content.
 */
public interface PageContentVisitor extends VisitableBase {
	/**
	 * Takes one node painted in page content per call; either declared exception passes out to the
	 * caller.
	 */
	void visitObject(PageContentNode node) throws PreflightException, PDFException;
}
