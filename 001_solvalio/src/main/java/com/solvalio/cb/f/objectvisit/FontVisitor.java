/*
 * Declares a visitor callback for a ResourceNode on ObjectVisitorBase that may throw PDFException.
 */
package com.solvalio.cb.f.objectvisit;

import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.node.ResourceNode;

public interface FontVisitor extends ObjectVisitorBase {
	public void visit (ResourceNode rn) throws PDFException;
}
