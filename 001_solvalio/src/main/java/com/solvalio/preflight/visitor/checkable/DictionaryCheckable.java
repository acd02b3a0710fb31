package com.solvalio.preflight.visitor.checkable;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.visit.DictionaryVisit;

/**
 * A check of each dictionary reachable from the catalog, called through check.
 */
public interface DictionaryCheckable extends VisitableBase {
	/**
	 * Takes one dictionary per call; EmbeddedRuleVisitable takes the same DictionaryVisit type.
	 */
	void check(DictionaryVisit dictionary) throws PDFException, PreflightException;
}
