package com.solvalio.textflow;

import com.solvalio.office.OfficeException;
import com.solvalio.pdf.PDFException;

import java.awt.Graphics2D;

/**
 * A piece of a page layout placed at an offset (x, y) from its container, which paints itself
 * there.
 */
public interface LayoutElement {

	/**
	 * Relative to the container, as are all positions here.
	 */
	float getX();

	float getY();

	/** The node this element is placed in, or null for the page. */
	LayoutNode getContainer();

	float getLeftInset();

	/** Paints the element with the graphics translated to its offset. */
	void paint(Graphics2D g) throws FlowException, OfficeException;

	/**
	 * Visiting order is given in LayoutVisitor.
	 */
	void accept(LayoutVisitor visitor) throws OfficeException, PDFException;
}
