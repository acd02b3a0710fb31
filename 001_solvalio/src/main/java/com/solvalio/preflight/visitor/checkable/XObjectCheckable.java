package com.solvalio.preflight.visitor.checkable;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.context.usage.XObjectUsage;

/**
 * A check of each XObject a page draws.
 */
public interface XObjectCheckable extends VisitableBase {
	/**
	 * Takes one XObject usage per call; either declared exception passes out to the page walk.
	 */
	void check(XObjectUsage usage) throws PDFException, PreflightException;
}
