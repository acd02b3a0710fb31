/*
 * Undoably inserts a node into a Swing tree at a fixed index. Redo inserts the child into the
 * parent, reports this through the tree's DefaultTreeModel and scrolls to the node. Undo first
 * scrolls to the node while it is still attached. It then removes the node and reports the removal
 * with the index it held at that moment.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.undo.BaseUndoableEdit;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class InsertTreeNodeEdit extends BaseUndoableEdit {

	private final MutableTreeNode parent;
	private final MutableTreeNode child;
	private final int index;
	private final JTree tree;

	public InsertTreeNodeEdit(MutableTreeNode parent, MutableTreeNode child, int index, JTree tree) {
		this.parent = parent;
		this.child = child;
		this.index = index;
		this.tree = tree;
	}

	@Override
	public void redoEdit() throws PDFException {

		parent.insert(child, index);
		((DefaultTreeModel)tree.getModel()).nodesWereInserted(parent, new int[]{index});
		
		TreeNode[] path = ((DefaultTreeModel) tree.getModel()).getPathToRoot(child);
		TreePath tpath = new TreePath(path);
		tree.scrollPathToVisible(tpath);
	}
	
	@Override
	public void undoEdit() throws PDFException {

		TreeNode[] path = ((DefaultTreeModel) tree.getModel()).getPathToRoot(child);
		TreePath tpath = new TreePath(path);
		tree.scrollPathToVisible(tpath);

		// Uses the position the node holds now, which the removal event must report. It can differ
		// from index if the siblings changed after insertion.
		int nodeIndex = parent.getIndex(child);
		parent.remove(child);
		((DefaultTreeModel) tree.getModel()).nodesWereRemoved(parent, new int[]{nodeIndex}, new Object[]{child});
	}
}
