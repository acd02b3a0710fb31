/*
 * Holds a shape with its owning part and hands itself to visitShape on accept; unlike the other
 * nodes, its accept declares no PDFException.
 */
package com.solvalio.j.model.impl;

import com.solvalio.j.model.NodeVisitor;
import com.solvalio.j.model.ShapeNode;
import com.solvalio.drawing.model.Shape;
import com.solvalio.ooxml.parts.DocumentPart;

public class ShapeNodeImpl implements ShapeNode {

	private Shape shape;
	private DocumentPart owner;
	
	public ShapeNodeImpl(Shape shape, DocumentPart owner) {
		this.shape = shape;
		this.owner = owner;
	}

	@Override
	public void accept(NodeVisitor visitor) {	
		visitor.visitShape(this);
	}

	@Override
	public Shape getShape() {
		return shape;
	}

	@Override
	public DocumentPart getOwner() {
		return owner;
	}

}
