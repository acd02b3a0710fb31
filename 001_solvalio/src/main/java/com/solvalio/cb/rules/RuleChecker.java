/*
 * Checks a single rule context; the check may throw PDFException.
 */
package com.solvalio.cb.rules;

import com.solvalio.pdf.PDFException;

public interface RuleChecker {
	void check(RuleContext context) throws PDFException;
}
