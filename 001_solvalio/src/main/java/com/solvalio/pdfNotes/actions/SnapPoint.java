package com.solvalio.pdfNotes.actions;

import java.awt.geom.Point2D;

/**
 * A point the measuring tools snap to: a path vertex, or a point found on a path segment. Points
 * sort by x, then y, so {@link SnapIndex} can find those near a position.
 */
public class SnapPoint extends Point2D.Double implements Comparable<SnapPoint> {
	/** True for a path vertex, false for a point on a segment. */
	public final boolean vertex;

	public SnapPoint(double x, double y, boolean vertex) {
		super(x, y);
		this.vertex = vertex;
	}

	@Override
	public int compareTo(SnapPoint o) {
		// Ties on x are broken by y, so two different points only compare equal when both
		// coordinates match.
		int c = java.lang.Double.compare(x, o.x);
		return c != 0 ? c : java.lang.Double.compare(y, o.y);
	}
}
