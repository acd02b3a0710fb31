package com.solvalio.preflight.visitor.rules;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.visit.DictionaryVisit;

/**
 * A rule on each dictionary reachable from the catalog (embedded files and the like).
 */
public interface EmbeddedRuleVisitable extends VisitableBase {
	/**
	 * Takes the same DictionaryVisit as DictionaryCheckable; PreflightVisitor tells the two apart
	 * only by their types.
	 */
	void check(DictionaryVisit dictionary) throws PDFException, PreflightException;
}
