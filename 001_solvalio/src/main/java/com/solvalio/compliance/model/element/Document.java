package com.solvalio.compliance.model.element;

import com.solvalio.cb.conversion.PdfaContext;

/**
 * A part of the document that a colour-space check works on (a page, a resource, the document).
 */
public interface Document {
	/**
	 * True where an earlier check marked this part as having a problem.
	 */
	boolean isFlagged();

	/**
	 * The conversion context of the document this part belongs to.
	 */
	PdfaContext getDocument();
}
