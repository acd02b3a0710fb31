package com.solvalio.pdfViewer.undo;

import com.solvalio.pdf.PDFException;

/**
 * An edit whose subclasses write the work in redoEdit/undoEdit and may name it by getEditName.
 */
public abstract class BaseUndoableEdit extends UndoableEdit {
	public abstract void redoEdit() throws PDFException;

	public abstract void undoEdit() throws PDFException;

	@Override
	public void redo() throws PDFException {
		redoEdit();
	}

	@Override
	public void undo() throws PDFException {
		undoEdit();
	}

	public String getEditName() {
		// Must use super: getPresentationName below calls this method, so calling it here would
		// recurse without end.
		return super.getPresentationName();
	}

	@Override
	public String getPresentationName() {
		return getEditName();
	}

	/** Names the edit (its presentation name). */
	public void setEditName(String name) {
		setName(name);
	}
}
