package com.solvalio.drawing.model;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The geometry of a shape: its outlines in a box of 0 to 1 across and down, each filled, stroked
 * or both, scaled to the bounds the shape is drawn in.
 */
public class ShapePath {

	/** One outline of the geometry. */
	public static class Outline {
		public final java.awt.Shape shape;
		public final boolean filled;
		public final boolean stroked;

		public Outline(java.awt.Shape shape, boolean filled, boolean stroked) {
			this.shape = shape;
			this.filled = filled;
			this.stroked = stroked;
		}
	}

	private final List<Outline> outlines = new ArrayList<Outline>();

	public void add(Outline outline) {
		outlines.add(outline);
	}

	public List<Outline> getOutlines() {
		return outlines;
	}

	/** An outline scaled from the unit box to the width and height of the bounds, at their origin. */
	public static java.awt.Shape scale(java.awt.Shape unit, Rectangle2D bounds) {
		// Only scales the outline, with no offset. For example, the unit square with bounds 100×50
		// at (20, 30) becomes (0, 0, 100, 50), and the caller moves it to (20, 30).
		return AffineTransform.getScaleInstance(bounds.getWidth(), bounds.getHeight()).createTransformedShape(unit);
	}
}
