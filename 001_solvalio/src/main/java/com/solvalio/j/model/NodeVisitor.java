/*
 * Callbacks for each node kind; the node classes' accept methods call the matching one. visitShape
 * and visitAnnotation declare no checked exception.
 */
package com.solvalio.j.model;

import com.solvalio.pdf.PDFException;

public interface NodeVisitor {
	void visitPage(PageNode node) throws PDFException;
	void visitText(TextNode node) throws PDFException;
	void visitShape(ShapeNode node);
	void visitForm(FormNode node) throws PDFException;
	void visitAnnotation(AnnotationNode node);
}
