package com.solvalio.compliance.model.element;

import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdfProcess.edit.color.ColoredElement;

/**
 * Text whose colours a colour-space check works on.
 */
public interface DocumentElement extends Document {
	/**
	 * The text's colours; the Default colour spaces that apply come from getPageContext.
	 */
	ColoredElement getColoredElement();

	/**
	 * The content stream the text is in (its resources hold the Default colour spaces).
	 */
	PageContext getPageContext();
}
