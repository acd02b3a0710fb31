package com.solvalio.preflight.visitor.model;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;

/**
 * A check of the document as a whole, run once per pass.
 */
public interface Visitable extends VisitableBase {
	/**
	 * Gets the whole validation context rather than a single node, so it can look across the
	 * document.
	 */
	void check(ValidationContext context) throws PDFException, PreflightException;
}
