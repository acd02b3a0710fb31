package com.solvalio.cb.rules;

import com.solvalio.pdf.PDFException;

/**
 * A condition on the element a rule is applied to.
 */
public interface Predicate {
	/**
	 * True where the condition holds for the context's element; it may read the PDF, hence
	 * PDFException.
	 */
	boolean test(RuleContext context) throws PDFException;
}
