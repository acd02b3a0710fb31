package com.solvalio.preflight.visitor.visitable;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.context.usage.ImageUsage;

/**
 * A check of each image that a page's content draws.
 */
public interface ImageVisitable extends VisitableBase {
	void visit(ImageUsage image) throws PDFException, PreflightException;
}
