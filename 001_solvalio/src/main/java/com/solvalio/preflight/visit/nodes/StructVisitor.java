package com.solvalio.preflight.visit.nodes;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.preflight.validation.content.ResourceContentNode;

/**
 * A check of what is painted in a form XObject's content.
 */
public interface StructVisitor extends VisitableBase {
	/**
	 * Takes one node painted in a form XObject; its getContentProcessor gives the graphics state
	 * it was painted with.
	 */
	void visitObject(ResourceContentNode node) throws PreflightException, PDFException;
}
