package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdfViewer.undo.UndoableEdit;

public class PropertySet extends UndoableEdit {
	private ShapeOperator target;
	private boolean value;
	
	public PropertySet(ShapeOperator target, boolean value) {
		this.target = target;
		this.value = value;
	}
	
	@Override
	public void redo() throws PDFException {
		target.setEnabled(value);
	}

	@Override
	public void undo() throws PDFException {
		// set the value to the opposite of whatever we set.
		// we don't remember the before state when we record, so we just blindly
		// set the opposite of whatever we set
		// note: this will fail if something else changed the value
		target.setEnabled(!value);
	}
}
