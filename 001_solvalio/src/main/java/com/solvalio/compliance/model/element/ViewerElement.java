package com.solvalio.compliance.model.element;

import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdfProcess.edit.color.ColoredElement;

/**
 * A painted path whose fill and stroke colours a colour-space check works on.
 */
public interface ViewerElement extends Document, PageContext {
	/**
	 * Holds the path's fill and stroke colours.
	 */
	ColoredElement getColoredComponent();
}
