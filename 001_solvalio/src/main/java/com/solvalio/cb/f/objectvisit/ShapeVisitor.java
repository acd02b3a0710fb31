/*
 * Declares an ObjectVisitorBase callback for a GenericNode that throws no checked exceptions.
 */
package com.solvalio.cb.f.objectvisit;

import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdf.node.GenericNode;

public interface ShapeVisitor extends ObjectVisitorBase {
	public void visit (GenericNode gn);
}
