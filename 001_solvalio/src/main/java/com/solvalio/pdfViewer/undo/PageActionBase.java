package com.solvalio.pdfViewer.undo;

import com.solvalio.pdf.PDFException;

/**
 * Passes undo and redo on to a wrapped action; subclasses add work around it.
 */
public class PageActionBase extends UndoableEdit {
	private EditCommand action;

	/**
	 * The action is required: undo and redo call it with no check for null.
	 */
	public PageActionBase(EditCommand action) {
		this.action = action;
	}

	@Override
	public void undo() throws PDFException {
		action.undo();
	}

	@Override
	public void redo() throws PDFException {
		action.redo();
	}
}
