package com.solvalio.compliance.model.element;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.pdf.annot.PageContext;

/**
 * Content whose page (with its transparency group) a colour-space check works on.
 */
public interface PageElement extends Document, PageContext {
	/**
	 * The page itself, whose transparency group the check reads.
	 */
	PdfElement getPage();
}
