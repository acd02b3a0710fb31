package com.solvalio.pdfNotes.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The undo list of a notes bean: an edit enters it once it is applied. Undo takes back the last
 * edit and keeps it for redo; a new edit drops what could be redone. Change listeners hear of
 * every change of the lists, so controls can follow {@link #canUndo()} and {@link #canRedo()}.
 */
public class NotesUndoManager {

	private final Vector<EditCommand> undoList = new Vector<EditCommand>();
	private final Vector<EditCommand> redoList = new Vector<EditCommand>();
	private final Vector<ChangeListener> listeners = new Vector<ChangeListener>();
	/**
	 * Set only while an edit's undo or redo runs under this list. It is reset in finally, so an
	 * exception does not leave it set.
	 */
	private boolean applying;

	/**
	 * Records an edit that is already applied.
	 */
	public void addEdit(EditCommand edit) {
		undoList.add(edit);
		redoList.clear();
		fireChanged();
	}

	/**
	 * record, registerEdit and recordEdit all act as addEdit, so the redo list is cleared too.
	 */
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
		applying = true;
		try {
			// If redo throws, the edit is not recorded and the redo list is kept.
			edit.redo();
		} finally {
			applying = false;
		}
		addEdit(edit);
	}

	/**
	 * Takes back the last edit; it can then be redone. Nothing happens when the list is empty.
	 */
	public void undo() throws PDFException {
		if (!canUndo()) {
			return;
		}
		// The edit is removed before undo runs. If undo throws, the edit is in neither list and no
		// change event fires.
		EditCommand edit = undoList.remove(undoList.size() - 1);
		applying = true;
		try {
			edit.undo();
		} finally {
			applying = false;
		}
		redoList.add(edit);
		fireChanged();
	}

	/**
	 * Applies again the edit undone last. Nothing happens when no edit was undone.
	 */
	public void redo() throws PDFException {
		if (!canRedo()) {
			return;
		}
		EditCommand edit = redoList.remove(redoList.size() - 1);
		applying = true;
		try {
			edit.redo();
		} finally {
			applying = false;
		}
		undoList.add(edit);
		fireChanged();
	}

	public boolean canUndo() {
		return !undoList.isEmpty();
	}

	public boolean canRedo() {
		return !redoList.isEmpty();
	}

	/** True while an edit is applied, undone or redone through this list. */
	public boolean isApplying() {
		return applying;
	}

	/**
	 * Removes the last recorded edit from the list and returns it, or null when the list is empty.
	 */
	public EditCommand takeLastEdit() {
		// A change event fires even when nothing was removed; the redo list stays as it is.
		EditCommand edit = undoList.isEmpty() ? null : undoList.remove(undoList.size() - 1);
		fireChanged();
		return edit;
	}

	public void clearUndoList() {
		undoList.clear();
		redoList.clear();
		fireChanged();
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	private void fireChanged() {
		ChangeEvent e = new ChangeEvent(this);
		// Iterates over a copy, so a listener may add or remove listeners while it is being told.
		for (ChangeListener l : new Vector<ChangeListener>(listeners)) {
			l.stateChanged(e);
		}
	}
}
