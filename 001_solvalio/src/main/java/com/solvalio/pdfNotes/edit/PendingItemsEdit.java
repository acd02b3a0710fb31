package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.pageview.PageComponent;
import com.solvalio.pdfViewer.undo.UndoableEdit;
import com.solvalio.pdfViewer.undo.UndoableGroup;

/** The changes an in-place edit made to a page, undone and redone with the page drawn again. */
public class PendingItemsEdit extends UndoableEdit {
	private final UndoableGroup items;
	private final PageComponent page;

	public PendingItemsEdit(UndoableGroup items, PageComponent page) {
		this.items = items;
		this.page = page;
	}

	@Override
	public void undo() throws PDFException {
		items.undo();
		// The page's tiles are rendered anew after every undo and redo, so the view shows the
		// group's changes.
		page.refreshTiles();
	}

	@Override
	public void redo() throws PDFException {
		items.redo();
		page.refreshTiles();
	}
}
