/*
 * Declares an ObjectVisitorBase callback for a PlainNode that throws no checked exceptions.
 */
package com.solvalio.cb.f.objectvisit;

import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdf.node.PlainNode;

public interface PathVisitor extends ObjectVisitorBase {
	public void visit (PlainNode pn);
}
