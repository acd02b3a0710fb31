package com.solvalio.drawing.model;

import java.awt.geom.Point2D;

/**
 * Where an element sits on its page: the offset of its top-left corner and its size, in points.
 */
public class Transform {
	private final Point2D offset;
	private final Point2D size;

	/**
	 * In the size, x is the width and y the height; both points are kept as given, not copied.
	 */
	public Transform(Point2D offset, Point2D size) {
		this.offset = offset;
		this.size = size;
	}

	public Point2D getOffset() {
		return offset;
	}

	public Point2D getSize() {
		return size;
	}
}
