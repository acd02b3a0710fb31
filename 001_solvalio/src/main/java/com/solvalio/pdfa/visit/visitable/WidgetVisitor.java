package com.solvalio.pdfa.visit.visitable;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.WidgetNode;

/**
 * A check of one annotation of a page.
 */
public interface WidgetVisitor extends VisitableBase {
	/**
	 * Checks the one annotation given. PDF read errors and preflight failures are thrown.
	 */
	void checkAnnotation(WidgetNode annotation) throws PDFException, PreflightException;
}
