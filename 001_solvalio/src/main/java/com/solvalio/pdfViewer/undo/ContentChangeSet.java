package com.solvalio.pdfViewer.undo;

import com.solvalio.pdf.PDFException;

import java.util.List;

/**
 * Several actions as one: redo runs them in order, undo in reverse order.
 */
public class ContentChangeSet extends UndoableEdit {
	private List<? extends EditCommand> edits;

	public ContentChangeSet(List<? extends EditCommand> edits) {
		this.edits = edits;
	}

	@Override
	public void redo() throws PDFException {
		for (EditCommand edit : edits)
			edit.redo();
	}

	@Override
	public void undo() throws PDFException {
		// Undone last to first, so each edit meets the state it left; an exception stops the rest.
		for (int i = edits.size() - 1; i >= 0; i--)
			edits.get(i).undo();
	}
}
