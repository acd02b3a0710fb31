package com.solvalio.pdfNotes.actions;

import java.awt.geom.Line2D;
import java.util.Comparator;

/**
 * Orders line segments by their distance from a fixed position.
 */
public class LineDistanceComparator implements Comparator<Object> {
	private final double x, y;

	public LineDistanceComparator(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public int compare(Object a, Object b) {
		// Squared distances sort in the same order as distances without taking a root. Both items
		// must be Line2D, else ClassCastException.
		return Double.compare(((Line2D) a).ptSegDistSq(x, y), ((Line2D) b).ptSegDistSq(x, y));
	}
}
