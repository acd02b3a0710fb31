package com.solvalio.pdfNotes.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.Vector;

/**
 * The undo list of a notes bean: an edit enters it once it is applied.
 */
public class NotesUndoManager {

	private final Vector<EditCommand> undoList = new Vector<EditCommand>();

	/**
	 * Records an edit that is already applied.
	 */
	public void addEdit(EditCommand edit) {
		undoList.add(edit);
	}

	public void record(EditCommand edit) {
		addEdit(edit);
	}

	public void registerEdit(EditCommand edit) {
		addEdit(edit);
	}

	public void recordEdit(EditCommand edit) {
		addEdit(edit);
	}

	/**
	 * Applies the edit and records it; an edit that fails to apply is not recorded.
	 */
	public void execute(EditCommand edit) throws PDFException {
		edit.redo();
		addEdit(edit);
	}

	/**
	 * Removes the last recorded edit from the list and returns it, or null when the list is empty.
	 */
	public EditCommand takeLastEdit() {
		return undoList.isEmpty() ? null : undoList.remove(undoList.size() - 1);
	}

	public void clearUndoList() {
		undoList.clear();
	}
}
