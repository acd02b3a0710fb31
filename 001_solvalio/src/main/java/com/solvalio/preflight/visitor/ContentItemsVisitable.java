package com.solvalio.preflight.visitor;

import com.solvalio.conformance.visitor.VisitableBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.ContentItemsNode;

/**
 * A check of each content stream that a page draws besides its own (the forms it draws).
 */
public interface ContentItemsVisitable extends VisitableBase {
	/**
	 * Only PDFException may leave this, unlike the other checks, which may also throw
	 * PreflightException.
	 */
	void visit(ContentItemsNode contentItems) throws PDFException;
}
