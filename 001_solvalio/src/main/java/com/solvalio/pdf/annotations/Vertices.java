package com.solvalio.pdf.annotations;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The ordered vertices of a polygon, polyline or callout line.
 */
public class Vertices {

	private final List<Point2D> points = new ArrayList<Point2D>();
	/**
	 * Set by every add and remove. Only setModified clears it, so a list filled while loading must
	 * be reset after filling.
	 */
	private boolean modified;

	public void addVertex(double x, double y) {
		points.add(new Point2D.Double(x, y));
		modified = true;
	}

	/**
	 * index must lie in 0..getVertexCount()-1, else IndexOutOfBoundsException.
	 */
	public void removeVertex(int index) {
		points.remove(index);
		modified = true;
	}

	public Point2D getVertex(int index) {
		return points.get(index);
	}

	public int getVertexCount() {
		return points.size();
	}

	/** Marks the list as changed or, after loading, as unchanged. */
	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
