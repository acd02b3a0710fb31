/*
 * Declares a visitor callback for a DictionaryListNode on ObjectVisitorBase that may throw
 * PDFException.
 */
package com.solvalio.cb.f.objectvisit;

import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.node.DictionaryListNode;

public interface ColorVisitor extends ObjectVisitorBase {

	public void visit(DictionaryListNode cs) throws PDFException;

}
