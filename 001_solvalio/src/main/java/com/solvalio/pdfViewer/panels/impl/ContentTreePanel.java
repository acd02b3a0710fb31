package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The content pane of the side pane: a tree with a node per page whose content was edited
 * (see {@link #refreshPage(int)}).
 */
public class ContentTreePanel extends LeftPanelBase {
	private final JTree tree;
	private final DefaultMutableTreeNode root;
	private final DefaultTreeModel model;

	public ContentTreePanel(PDFViewerBean bean, SidePaneToolBar sideBar, JPanel cardPanel) {
		super(bean, sideBar, cardPanel, ColorSpaces.strings.get("Content"), new JTree(new DefaultMutableTreeNode())); //$NON-NLS-1$
		tree = (JTree) getView();
		model = (DefaultTreeModel) tree.getModel();
		// The root built above is kept; clear() empties it rather than replacing it.
		root = (DefaultMutableTreeNode) model.getRoot();
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
	}

	@Override
	public JToggleButton getPaneButton() {
		return ((SidePaneToolBar) sideToolBar).getContentButton();
	}

	@Override
	protected String getCardName() {
		return "Content"; //$NON-NLS-1$
	}

	/**
	 * The content of the page changed: its node is added (in page order) or shown as changed.
	 */
	public void refreshPage(int pageIndex) {
		// Children stay sorted by page index, and the first larger index marks where a new page
		// goes, so each page has at most one node.
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			int index = ((PageNode) node.getUserObject()).pageIndex;
			if (index == pageIndex) {
				// A page already listed is only repainted.
				model.nodeChanged(node);
				return;
			}
			if (index > pageIndex) {
				model.insertNodeInto(new DefaultMutableTreeNode(new PageNode(pageIndex)), root, i);
				return;
			}
		}
		// When no larger index exists, the page goes last; this also covers an empty tree.
		model.insertNodeInto(new DefaultMutableTreeNode(new PageNode(pageIndex)), root, root.getChildCount());
	}

	/** Clears the selection in the tree. */
	public void resetSelection() {
		tree.clearSelection();
	}

	public void clear() {
		root.removeAllChildren();
		// removeAllChildren sends no event, so reload tells the tree the whole structure changed.
		model.reload();
	}

	private static class PageNode {
		final int pageIndex;

		PageNode(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		@Override
		public String toString() {
			// Page indexes are zero based and the label counts from 1, so index 0 shows as "Page
			// 1".
			return ColorSpaces.strings.get("Page") + " " + (pageIndex + 1); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
