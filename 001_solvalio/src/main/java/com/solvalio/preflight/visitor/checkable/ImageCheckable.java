package com.solvalio.preflight.visitor.checkable;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.context.usage.ImageUsage;

/**
 * A check of each image on a page.
 */
public interface ImageCheckable extends VisitableBase {
	/**
	 * Takes one image usage per call; either declared exception passes out to the page walk.
	 */
	void check(ImageUsage usage) throws PDFException, PreflightException;
}
