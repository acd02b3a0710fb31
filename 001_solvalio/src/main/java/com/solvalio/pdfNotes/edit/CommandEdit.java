package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Undoable change of page content: undo and redo pass on to the wrapped command, then the views
 * showing the content are drawn again (a page view renders its page anew).
 */
public class CommandEdit extends UndoableEdit {

	private final EditCommand command;
	private final List<? extends Component> views;

	public CommandEdit(EditCommand command, Component view) {
		// A null view becomes a one-entry list holding null, which refreshViews skips.
		this(command, Collections.singletonList(view));
	}

	public CommandEdit(EditCommand command, List<? extends Component> views) {
		this.command = command;
		// Copied, so later changes to the caller's list do not change which views are refreshed.
		this.views = new ArrayList<Component>(views);
	}

	@Override
	public void undo() throws PDFException {
		command.undo();
		refreshViews();
	}

	@Override
	public void redo() throws PDFException {
		command.redo();
		refreshViews();
	}

	private void refreshViews() {
		for (Component view : views) {
			// A page view has its tiles rendered anew rather than only repainted. Other views are
			// repainted, and null entries are skipped.
			if (view instanceof PageViewPanel) {
				((PageViewPanel) view).refreshTiles();
			} else if (view != null) {
				view.repaint();
			}
		}
	}
}
