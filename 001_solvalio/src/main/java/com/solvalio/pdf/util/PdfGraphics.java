package com.solvalio.pdf.util;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Drawing of an annotation's content onto a Java2D graphics in page space, with the constant alpha of the PDF
 * graphics state.
 */
public class PdfGraphics {

	private final Graphics2D g;

	public PdfGraphics(Graphics2D g) {
		this.g = g;
	}

	public Graphics2D getGraphics() {
		return g;
	}

	/** Sets the composite for what follows; alpha is the constant alpha (CA/ca) it stands for. */
	public void setAlphaComposite(Composite composite, float alpha) {
		g.setComposite(composite);
	}

	/**
	 * A null colour paints nothing and leaves the graphics' colour as it was.
	 */
	public void fill(Shape shape, Color color) {
		if (color == null)
			return;
		g.setColor(color);
		g.fill(shape);
	}

	/**
	 * Colour and stroke stay set on the shared Graphics2D after the call; a null colour changes
	 * neither.
	 */
	public void draw(Shape shape, Color color, Stroke stroke) {
		if (color == null)
			return;
		g.setColor(color);
		g.setStroke(stroke);
		g.draw(shape);
	}
}
