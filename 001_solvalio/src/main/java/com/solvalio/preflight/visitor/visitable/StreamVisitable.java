package com.solvalio.preflight.visitor.visitable;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.visit.StreamVisit;

/**
 * A check of each stream reachable from the catalog.
 */
public interface StreamVisitable extends VisitableBase {
	/**
	 * Takes one stream per call; like PageVisitable it is named visit, not check.
	 */
	void visit(StreamVisit stream) throws PDFException, PreflightException;
}
