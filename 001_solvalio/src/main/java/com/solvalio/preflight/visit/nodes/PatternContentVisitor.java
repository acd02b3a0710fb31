package com.solvalio.preflight.visit.nodes;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.validation.content.PatternContentNode;

/**
 * A check of what is painted in the content of a tiling pattern.
 */
public interface PatternContentVisitor extends VisitableBase {
	/**
	 * Takes one node painted in a tiling pattern's content per call; either declared exception
	 * passes out to the caller.
	 */
	void visitObject(PatternContentNode node) throws PreflightException, PDFException;
}
