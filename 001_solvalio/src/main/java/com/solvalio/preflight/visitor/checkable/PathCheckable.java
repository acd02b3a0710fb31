package com.solvalio.preflight.visitor.checkable;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.context.usage.PathUsage;

/**
 * A check of each painted path on a page.
 */
public interface PathCheckable extends VisitableBase {
	/**
	 * Takes one painted path per call; either declared exception passes out to the page walk.
	 */
	void check(PathUsage usage) throws PDFException, PreflightException;
}
