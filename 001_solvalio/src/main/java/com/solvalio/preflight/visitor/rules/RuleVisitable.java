package com.solvalio.preflight.visitor.rules;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.AnnotationPageNode;

/**
 * A check of a whole page.
 */
public interface RuleVisitable extends VisitableBase {
	/**
	 * Takes one page per call, as an AnnotationPageNode, not the PageVisit that PageVisitable
	 * receives.
	 */
	void check(AnnotationPageNode pageNode) throws PDFException, PreflightException;
}
