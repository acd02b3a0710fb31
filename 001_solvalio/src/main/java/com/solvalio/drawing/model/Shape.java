package com.solvalio.drawing.model;

/**
 * A drawn shape: a geometry with its placement, fill and outline (a picture is a rectangle filled
 * with the picture).
 */
public class Shape implements Element {
	private final ShapeProperties properties;
	private final LineProperties line;
	private final ShapePath path;

	public Shape(ShapeProperties properties, LineProperties line, ShapePath path) {
		this.properties = properties;
		this.line = line;
		this.path = path;
	}

	public ShapeProperties getShapeProperties() {
		return properties;
	}

	/** The outline, or null where the shape has none. */
	public LineProperties getLineProperties() {
		// Null means no outline is drawn.
		return line;
	}

	public ShapePath getPath() {
		return path;
	}

	@Override
	public void accept(ElementVisitor visitor) {
		visitor.collect(this);
	}
}
