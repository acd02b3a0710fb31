package com.solvalio.preflight.visit.nodes;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.validation.content.AnnotationContentNode;

/**
 * A check of what is painted in an annotation appearance.
 */
public interface AnnotationContentVisitor extends VisitableBase {
	/**
	 * Takes one node painted in an annotation appearance per call; either declared exception
	 * passes out to whoever walks that content.
	 */
	void visitObject(AnnotationContentNode node) throws PreflightException, PDFException;
}
