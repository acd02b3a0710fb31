package com.solvalio.pdf.annotations.components;

import com.solvalio.pdf.util.PdfGraphics;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * The caret mark (a peak with curved sides) for a given width; its height follows from the width.
 */
public class CaretShape {

	private final double width;
	private final double height;

	private CaretShape(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public static CaretShape forWidth(int width) {
		int w = Math.max(2, width);
		return new CaretShape(w, Math.round(w * 1.4));
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/** The outline of the caret fitted into r (page space, y down: the peak at the top). */
	public GeneralPath getPath(Rectangle2D r) {
		double x0 = r.getMinX(), x1 = r.getMaxX(), top = r.getMinY(), bottom = r.getMaxY(), cx = r.getCenterX(), h = r.getHeight();
		GeneralPath p = new GeneralPath();
		p.moveTo(x0, bottom);
		p.curveTo(cx - r.getWidth() * 0.1, bottom, cx, top + h * 0.35, cx, top);
		p.curveTo(cx, top + h * 0.35, cx + r.getWidth() * 0.1, bottom, x1, bottom);
		p.closePath();
		return p;
	}

	/** Fills the caret with color and strokes its outline with stroke. */
	public void draw(PdfGraphics g, Color color, Stroke stroke, Rectangle2D r) {
		GeneralPath p = getPath(r);
		g.fill(p, color);
		g.draw(p, color, stroke);
	}
}
