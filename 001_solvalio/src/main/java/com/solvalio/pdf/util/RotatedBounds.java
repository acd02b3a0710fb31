package com.solvalio.pdf.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * A box of width w and height h rotated (and scaled): the transform maps the box onto the
 * positive quadrant; size is the box's far corner (w, h) under rotation and scale, whose
 * coordinates may be negative (callers take their absolute values).
 */
public class RotatedBounds {

	/**
	 * The fields hold the caller's objects as given; the constructor makes no copy.
	 */
	public final AffineTransform transform;
	public final Point2D size;

	public RotatedBounds(AffineTransform transform, Point2D size) {
		this.transform = transform;
		this.size = size;
	}
}
