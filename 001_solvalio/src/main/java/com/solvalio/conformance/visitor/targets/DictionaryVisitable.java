package com.solvalio.conformance.visitor.targets;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.visit.DictionaryVisit;

/**
 * A check of each dictionary reachable from the catalog.
 */
public interface DictionaryVisitable extends VisitableBase {
	/**
	 * Called for each dictionary visit, before the dictionary checkables and rules.
	 */
	void visitDictionary(DictionaryVisit dictionary) throws PDFException, PreflightException;
}
