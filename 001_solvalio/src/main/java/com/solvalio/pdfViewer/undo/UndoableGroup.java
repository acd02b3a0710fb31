package com.solvalio.pdfViewer.undo;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;

import java.util.List;
import java.util.Vector;

/**
 * Edits that were made one after the other, undone as one (in reverse order) and redone as one.
 */
public class UndoableGroup extends PendingItem {
	private final List<? extends EditCommand> edits;

	public UndoableGroup(List<? extends EditCommand> edits) {
		// Copied, so later changes to the caller's list do not alter the group.
		this.edits = new Vector<EditCommand>(edits);
	}

	@Override
	public void undo() throws PDFException {
		for (int i = edits.size() - 1; i >= 0; i--) {
			edits.get(i).undo();
		}
	}

	@Override
	public void redo() throws PDFException {
		for (EditCommand edit : edits) {
			edit.redo();
		}
	}

	/** Takes the edits back (they were made, and are not kept). */
	public void removeItems() {
		try {
			// Failures are logged, not thrown; edits earlier in the list than the failing one stay
			// made.
			undo();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}
}
