package com.solvalio.preflight.visit.nodes;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.validation.content.ExtGStateContentNode;

/**
 * A check of what is painted in the soft mask group of an ExtGState.
 */
public interface ExtGStateContentVisitor extends VisitableBase {
	/**
	 * Takes one node painted in an ExtGState's soft mask group per call; either declared exception
	 * passes out to the caller.
	 */
	void visitObject(ExtGStateContentNode node) throws PreflightException, PDFException;
}
