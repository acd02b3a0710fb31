/*
 * Switches a shape operator between two shapes supplied at construction: redo sets the after shape
 * and undo sets the before shape. Neither is read from the operator itself.
 */
package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.Shape;

public class PathShapeChange extends UndoableEdit {
	private ShapeOperator target;
	private Shape before;
	private Shape after;
	
	public PathShapeChange(ShapeOperator key, Shape before, Shape after) {
		target = key;
		this.before = before;
		this.after = after;
	}
	
	@Override
	public void redo() throws PDFException {
		target.setShape(after);
	}

	@Override
	public void undo() throws PDFException {
		target.setShape(before);
	}
}
