package com.solvalio.pdfNotes.actions;

import java.awt.geom.Point2D;
import java.util.Comparator;

/**
 * Orders points by their distance from a fixed position.
 */
public class PointDistanceComparator implements Comparator<Object> {
	private final double x, y;

	public PointDistanceComparator(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public int compare(Object a, Object b) {
		// Squared distances sort the same as distances and skip the square root; a non-Point2D
		// argument throws ClassCastException.
		return Double.compare(((Point2D) a).distanceSq(x, y), ((Point2D) b).distanceSq(x, y));
	}
}
