/*
 * Adapts a TextShape to the TextNode view and dispatches to visitText. Style, transform and text
 * content are read from the shape on every call, not cached.
 */
package com.solvalio.j.model.impl;

import com.solvalio.j.model.NodeVisitor;
import com.solvalio.j.model.TextNode;
import com.solvalio.drawing.model.ShapeProperties;
import com.solvalio.drawing.model.TextContent;
import com.solvalio.drawing.model.TextShape;
import com.solvalio.drawing.model.Transform;
import com.solvalio.ooxml.parts.DocumentPart;
import com.solvalio.pdf.PDFException;

public class TextNodeImpl implements TextNode {

	private TextShape text;
	private DocumentPart owner;
	
	public TextNodeImpl(TextShape text, DocumentPart owner) {
		this.text = text;
		this.owner = owner;
	}

	@Override
	public void accept(NodeVisitor visitor) throws PDFException {
		visitor.visitText(this);
	}

	@Override
	public Transform getFont() {
		// getFont yields the transform from the shape properties, or null when the shape has no
		// properties.
		ShapeProperties style = text.getShapeProperties();
		if (style != null) {
			return style.getTransform();
		}
		return null;
	}

	@Override
	public TextContent getRun() {
		return text.getTextContent();
	}

	@Override
	public DocumentPart getOwner() {
		return owner;
	}

	@Override
	public ShapeProperties getStyle() {
		return text.getShapeProperties();
	}

}
