/*
 * Sets a shape operator's enabled flag to a fixed value on redo and to the opposite on undo. No
 * prior value is recorded, so undo yields the negation of the redo value regardless of what the
 * flag was before.
 */
package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdfViewer.undo.UndoableEdit;

public class FlagToggle extends UndoableEdit {
	private ShapeOperator target;
	private boolean enabled;
	
	public FlagToggle(ShapeOperator target, boolean enabled) {
		this.target = target;
		this.enabled = enabled;
	}
	
	@Override
	public void redo() throws PDFException {
		target.setEnabled(enabled);
	}

	@Override
	public void undo() throws PDFException {
		target.setEnabled(!enabled);
	}
}
