/*
 * Undoably removes a node from a Swing tree. Redo scrolls to the node while it is still attached,
 * records its index, removes it and reports the removal to the DefaultTreeModel. Undo puts the
 * node back at the recorded index, reports the insertion and scrolls to it again.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.undo.BaseUndoableEdit;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RemoveTreeNodeEdit extends BaseUndoableEdit {
	
	private final MutableTreeNode parent;
	private final MutableTreeNode child;
	/**
	 * Set by redo. Undo depends on redo having run first; otherwise it inserts at 0.
	 */
	private int index;
	private final JTree tree;
	
	public RemoveTreeNodeEdit(MutableTreeNode parent, MutableTreeNode child, JTree tree) {
		this.parent = parent;
		this.child = child;
		this.tree = tree;
		
	}

	@Override
	public void redoEdit() throws PDFException {
		
		TreeNode[] path = ((DefaultTreeModel) tree.getModel()).getPathToRoot(child);
		TreePath tpath = new TreePath(path);
		tree.scrollPathToVisible(tpath);

		index = parent.getIndex(child);
		parent.remove(child);
		((DefaultTreeModel) tree.getModel()).nodesWereRemoved(parent, new int[]{index}, new Object[]{child});
	}

	@Override
	public void undoEdit() throws PDFException {
		
		parent.insert(child, index);
		((DefaultTreeModel) tree.getModel()).nodesWereInserted(parent, new int[]{index});
		TreeNode[] path = ((DefaultTreeModel) tree.getModel()).getPathToRoot(child);
		TreePath tpath = new TreePath(path);
		tree.scrollPathToVisible(tpath);
	}

}
