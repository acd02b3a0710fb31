package com.solvalio.drawing.model;

/**
 * The text of a shape, in the shape's bounds (the shape's geometry is a {@link Shape} of its own).
 */
public class TextShape implements Element {
	private final ShapeProperties properties;
	private final TextContent content;

	public TextShape(ShapeProperties properties, TextContent content) {
		this.properties = properties;
		this.content = content;
	}

	public ShapeProperties getShapeProperties() {
		return properties;
	}

	public TextContent getTextContent() {
		return content;
	}

	/**
	 * Hands this shape to the visitor's collect method; no text is laid out here.
	 */
	@Override
	public void accept(ElementVisitor visitor) {
		visitor.collect(this);
	}
}
