package com.solvalio.drawing.model;

import com.solvalio.conversion.data.fill.Fill;

/**
 * The placement and the fill of a shape.
 */
public class ShapeProperties {
	private final Transform transform;
	private final Fill fill;

	public ShapeProperties(Transform transform, Fill fill) {
		this.transform = transform;
		this.fill = fill;
	}

	public Transform getTransform() {
		return transform;
	}

	/** The fill, or null where the shape is not filled. */
	public Fill getFill() {
		// Null means the shape is not filled, which is different from ExcludedFill.
		return fill;
	}
}
