package com.solvalio.preflight.visitor.targets;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.WidgetNode;

/**
 * A check of each annotation of each page.
 */
public interface AnnotationVisitable extends VisitableBase {
	/**
	 * Takes one annotation per call, typed as a WidgetNode.
	 */
	void check(WidgetNode annotation) throws PDFException, PreflightException;
}
