package com.solvalio.pdf.annotations;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The ordered vertices of a polygon, polyline or callout line.
 */
public class Vertices {

	private final List<Point2D> points = new ArrayList<Point2D>();

	public void addVertex(double x, double y) {
		points.add(new Point2D.Double(x, y));
	}

	public void removeVertex(int index) {
		points.remove(index);
	}

	public Point2D getVertex(int index) {
		return points.get(index);
	}

	public int getVertexCount() {
		return points.size();
	}
}
