package com.solvalio.preflight.visitor.visitable;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.visit.PageVisit;

/**
 * A check of each array reachable from the catalog.
 */
public interface PageVisitable extends VisitableBase {
	/**
	 * Takes one array per call, typed as PageVisit. This method is named visit, not check.
	 */
	void visit(PageVisit array) throws PDFException, PreflightException;
}
