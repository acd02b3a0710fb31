package com.solvalio.preflight.visitor.checkable;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.context.usage.ShadingUsage;

/**
 * A check of each painted shading on a page.
 */
public interface ShadingCheckable extends VisitableBase {
	/**
	 * Takes one shading usage per call; either declared exception passes out to the page walk.
	 */
	void check(ShadingUsage usage) throws PDFException, PreflightException;
}
