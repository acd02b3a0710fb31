package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.BookmarkPanel;
import com.solvalio.pdfViewer.panels.BookmarkSelectionListener;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The bookmarks pane: the document's outline as a tree (the document's bookmarks are its nodes);
 * clicking a bookmark runs its actions through the listener.
 */
public class BookmarkPanelImpl extends LeftPanelBase implements BookmarkPanel {
	private final BookmarkSelectionListener listener;
	private final JTree bookmarkTree;
	private final DefaultTreeModel model;

	public BookmarkPanelImpl(BookmarkSelectionListener listener, PDFViewerBean bean, SidePaneToolBar sideBar,
			JPanel cardPanel) {
		// The tree starts with an empty placeholder root until a document is set.
		super(bean, sideBar, cardPanel, ColorSpaces.strings.get("Bookmarks"), new JTree(new DefaultMutableTreeNode())); //$NON-NLS-1$
		this.listener = listener;
		bookmarkTree = (JTree) getView();
		model = (DefaultTreeModel) bookmarkTree.getModel();
		// The hidden root stands for the Outlines dictionary; its children are the top-level
		// bookmarks.
		bookmarkTree.setRootVisible(false);
		bookmarkTree.setShowsRootHandles(true);
		bookmarkTree.setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean focus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);
				// The tooltip is the bookmark's title. It shows only while the tree is registered
				// through setToolTipDisplay.
				setToolTipText(String.valueOf(value));
				return this;
			}
		});
		bookmarkTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click outside any row gives a null path and does nothing. Every click runs the
				// bookmark, so a double click runs it twice.
				TreePath path = bookmarkTree.getPathForLocation(e.getX(), e.getY());
				if (path != null) {
					Object value = path.getLastPathComponent();
					// The placeholder root is not a Bookmark, so nothing runs for it.
					if (value instanceof Bookmark) {
						BookmarkPanelImpl.this.listener.handleBookmark((Bookmark) value);
					}
				}
			}
		});
	}

	@Override
	public JToggleButton getPaneButton() {
		return ((SidePaneToolBar) sideToolBar).getBookmarksButton();
	}

	@Override
	protected String getCardName() {
		return "Bookmarks"; //$NON-NLS-1$
	}

	/** Shows each bookmark's title as a tooltip, or not. */
	public void setToolTipDisplay(boolean display) {
		if (display) {
			ToolTipManager.sharedInstance().registerComponent(bookmarkTree);
		} else {
			ToolTipManager.sharedInstance().unregisterComponent(bookmarkTree);
		}
	}

	public JTree getBookmarkTree() {
		return bookmarkTree;
	}

	public void clear() {
		model.setRoot(new DefaultMutableTreeNode());
	}

	/** Shows the outline of the document. */
	public void setDocument(IPDFDocument document) {
		Bookmark top = document != null ? document.getRootBookmark() : null;
		// A root bookmark that is not a TreeNode cannot be shown, so the tree is left empty then.
		model.setRoot(top instanceof TreeNode ? (TreeNode) top : new DefaultMutableTreeNode());
	}

	/** True when the document has no bookmarks. */
	public boolean isEmpty() {
		// Counts top-level bookmarks only; the placeholder root has none.
		return model.getChildCount(model.getRoot()) == 0;
	}
}
