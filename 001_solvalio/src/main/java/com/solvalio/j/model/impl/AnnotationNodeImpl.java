/*
 * Holds an annotation together with the document part it came from, and on accept passes itself to
 * the visitor's visitAnnotation.
 */
package com.solvalio.j.model.impl;

import com.solvalio.j.model.AnnotationNode;
import com.solvalio.j.model.NodeVisitor;
import com.solvalio.drawing.model.Annotation;
import com.solvalio.ooxml.parts.DocumentPart;
import com.solvalio.pdf.PDFException;

public class AnnotationNodeImpl implements AnnotationNode {
	
	private Annotation annotation;
	/**
	 * Part of the list the annotation was collected from; PageNodeImpl sets it to the base
	 * template, template or page part.
	 */
	private DocumentPart owner;
	
	public AnnotationNodeImpl(Annotation annotation, DocumentPart owner) {
		this.annotation = annotation;
		this.owner = owner;
	}

	@Override
	public void accept(NodeVisitor visitor) throws PDFException {
		visitor.visitAnnotation(this);
	}

	@Override
	public DocumentPart getOwner() {
		return owner;
	}

	@Override
	public Annotation getAnnotation() {
		return annotation;
	}

}
