package com.solvalio.cb.rules;

import com.solvalio.pdf.PDFException;

/**
 * A content rule, applied to one element of a page at a time.
 */
public interface Rule {
	/**
	 * Called once per element, with that element as the context.
	 */
	void apply(RuleContext context) throws PDFException;
}
