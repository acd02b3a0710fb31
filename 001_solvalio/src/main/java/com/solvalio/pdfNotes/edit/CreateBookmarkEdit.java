/*
 * Undoably creates a bookmark node in an outline shown by a JTree, using the default color and
 * style from the bookmark settings. On its first run, redo creates the child; after that it
 * inserts the same node again. Each time, it reports the insertion to the tree's DefaultTreeModel
 * and scrolls to the node. Only the first creation selects the node and opens its title for
 * editing, queued with invokeLater. Undo removes the node and reports the removal with the index
 * the node held.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdfNotes.settings.BookmarkTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.panels.annotationtree.ViewFactory;
import com.solvalio.pdfViewer.undo.BaseUndoableEdit;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CreateBookmarkEdit extends BaseUndoableEdit {

	private final ViewFactory parent;
	private final int index;
	private final String title;
	private final Action action;
	private final JTree tree;
	private ViewFactory bookmark;

	public CreateBookmarkEdit(ViewFactory parent, int index, String title, Action action, JTree tree) {
		
		this.parent = parent;
		this.index = index;
		this.title = title;
		this.action = action;
		this.tree = tree;
	}
	 
	@Override
	public void redoEdit() throws PDFException {
		
		// Set only when this call built the node, so a redo after an undo does not open title
		// editing again.
		boolean created = false;
		if (bookmark == null) {
			bookmark = (ViewFactory) parent.insertChildBookmark(title, index);
			bookmark.addAction(action);
			created = true;
			bookmark.setTextColor(BookmarkTool.getDefaultColor());
			// text style flags: 1 = italic, 2 = bold
			int style = 0;
			if (BookmarkTool.isDefaultStyleItalic()) {
				style |= 1;
			}
			if (BookmarkTool.isDefaultStyleBold()) {
				style |= 2;
			}
			bookmark.setTextStyle(style);
		} else {
			parent.insert(bookmark, index);
		}
		
		((DefaultTreeModel)tree.getModel()).nodesWereInserted(parent, new int[]{index});
		TreeNode[] path = ((DefaultTreeModel) tree.getModel()).getPathToRoot(bookmark);
		final TreePath tpath = new TreePath(path);
		tree.scrollPathToVisible(tpath);
		
		if (created) {
			// Queued to run after the current event-thread work, so selection and editing start
			// once the insertion and scroll calls have returned.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tree.setSelectionPath(tpath);
					tree.startEditingAtPath(tpath);
				}
			});
		}
	}

	@Override
	public void undoEdit() throws PDFException {

		if (bookmark != null) {
			// Read before removal, because nodesWereRemoved must be given the position the node
			// held.
			int bookmarkIndex = parent.getIndex(bookmark);
			parent.remove(bookmark);
			((DefaultTreeModel) tree.getModel()).nodesWereRemoved(parent, new int[]{bookmarkIndex}, new Object[]{bookmark});
		}
	}
	
	@Override
	public String getEditName() {
		return LocalizedStrings.getString("CreateBookmark");
	}
}
