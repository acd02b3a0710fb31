package com.solvalio.pdfProcess.support;

import java.awt.geom.AffineTransform;

/**
 * Where the content of one page is placed on another: an offset, scales and a rotation about the
 * centre of the source page's crop box, or a transform from the source page's space to the target
 * page's space.
 */
public class PageAppendSpec {

	private final double x;
	private final double y;
	private final double scaleX;
	private final double scaleY;
	private final double rotation;
	private final AffineTransform transform;

	/**
	 * @param rotation in radians
	 */
	public PageAppendSpec(double x, double y, double scaleX, double scaleY, double rotation) {
		// The rotation is about the centre of the source page's crop box.
		this.x = x;
		this.y = y;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.rotation = rotation;
		this.transform = null;
	}

	/**
	 * Offset, scales and rotation take their identity values; the non-null transform marks this
	 * kind of placement.
	 */
	public PageAppendSpec(AffineTransform transform) {
		this.x = 0;
		this.y = 0;
		this.scaleX = 1;
		this.scaleY = 1;
		this.rotation = 0;
		this.transform = transform;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getScaleX() {
		return scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public double getRotation() {
		return rotation;
	}

	/** @return the transform of the placement, or null when offset, scales and rotation give it */
	public AffineTransform getTransform() {
		return transform;
	}
}
