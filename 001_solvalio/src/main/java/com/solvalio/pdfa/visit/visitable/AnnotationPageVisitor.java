package com.solvalio.pdfa.visit.visitable;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.AnnotationPageNode;

/**
 * A check of the annotations of a page, given the page node.
 */
public interface AnnotationPageVisitor extends VisitableBase {
	/**
	 * Checks the annotations of the given page node. PDF read errors and preflight failures are
	 * thrown.
	 */
	void checkPageAnnotations(AnnotationPageNode page) throws PDFException, PreflightException;
}
