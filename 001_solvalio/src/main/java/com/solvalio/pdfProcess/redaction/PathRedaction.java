/*
 * A ShapeContent that also holds a list of begin-marked-content operators, so callers can reach it
 * through ElementHolder. The list is taken at construction and getElements returns it as-is, or
 * null if null was passed.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.util.List;
import java.util.Vector;

public class PathRedaction extends ShapeContent implements ElementHolder{

	private List<BeginMarkedContentOperator> elements;

	public PathRedaction (ShapeOperator pathOps, ElementState settings, PageContext context, List<Operation> contents, Vector<PaintObject> redactions, PaintListener parent, List<BeginMarkedContentOperator> elements){
		super(pathOps, settings, context, contents, redactions, parent);
		// The list is stored by reference, so later changes the caller makes to it show through
		// getElements.
		this.elements = elements;
	}
	
	@Override
	public List<BeginMarkedContentOperator> getElements() {
		return elements;
	}
	
}
