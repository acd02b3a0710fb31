package com.solvalio.pdfViewer.undo;

import com.solvalio.pdf.PDFException;

/**
 * A change already made to page content while an edit is open (for example the edited text taken
 * out of the page); it becomes part of the edit's undo entry, or is taken back when the edit ends
 * without a change.
 */
public class PendingItem extends UndoableEdit {
	private final EditCommand change;

	/** For a subclass that undoes and redoes by itself. */
	protected PendingItem() {
		this.change = null;
	}

	public PendingItem(EditCommand change) {
		this.change = change;
	}

	@Override
	public void undo() throws PDFException {
		change.undo();
	}

	@Override
	public void redo() throws PDFException {
		change.redo();
	}
}
