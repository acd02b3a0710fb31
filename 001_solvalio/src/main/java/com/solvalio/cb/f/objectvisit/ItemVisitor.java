/*
 * Declares a visitor callback for a WrappingNode on ObjectVisitorBase that may throw PDFException.
 */
package com.solvalio.cb.f.objectvisit;

import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.node.WrappingNode;

public interface ItemVisitor extends ObjectVisitorBase {
	public void visit (WrappingNode wn) throws PDFException;
}
