package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.panels.annotationtree.ViewFactory;
import com.solvalio.pdfViewer.undo.BaseUndoableEdit;

import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * Undoable change of the actions a bookmark runs; the bookmark tree is told of each change.
 */
public class BookmarkEdit extends BaseUndoableEdit {
	private final DefaultTreeModel model;
	private final ViewFactory bookmark;
	private List<Action> actions;

	public BookmarkEdit(DefaultTreeModel model, ViewFactory bookmark, PDFNotesBean notesBean) {
		this.model = model;
		this.bookmark = bookmark;
		setEditName(LocalizedStrings.getString("Bookmark")); //$NON-NLS-1$
	}

	/** The actions the bookmark runs once the edit is applied. */
	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

	/** Gives the bookmark the new actions; the ones it had are kept for undo. */
	public void applyEdit() throws PDFException {
		redoEdit();
	}

	@Override
	public void redoEdit() throws PDFException {
		swap();
	}

	@Override
	public void undoEdit() throws PDFException {
		swap();
	}

	/**
	 * Undo and redo both swap the held list with the bookmark's, so they alternate. Before
	 * setActions is called, the bookmark is given null.
	 */
	private void swap() throws PDFException {
		// Copied before the bookmark gets the new list, so the kept list stays as it was.
		List<Action> before = bookmark.getActions() == null ? null : new Vector<Action>(bookmark.getActions());
		bookmark.setActions(actions);
		actions = before;
		// Tells the tree the node changed, so views redraw it.
		model.nodeChanged(bookmark);
	}
}
