/*
 * Shows a document's comments as a tree in which each child of the hidden root is a page holding
 * its 1-based page number, with the comments, annotation groups and replies below it. setDocument
 * builds the whole model through CommentExporter and installs it on the event thread, while
 * populatePage, clearPageNode and rebuildPage rework one page node in place through the
 * DefaultTreeModel so listeners see each insert and removal. Rows vary in height because
 * CommentCellRenderer wraps comment text to the tree's width, so a resize forces all row heights
 * to be measured again. Copying the selection puts the concatenated text of the selected comments
 * on the clipboard.
 */
package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CommentExporter;
import com.solvalio.pdf.annotations.comments.NoteAnnotation;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.pageview.BaseTree;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PageFilter;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CommentTree extends BaseTree implements MouseListener, ComponentListener {
	/**
	 * Keeps page nodes in ascending page-number order when a new page is inserted.
	 */
	private IntegerComparator idComparator = new IntegerComparator();
	private ClipboardOwner clipboardOwner;

	public CommentTree() {
		// A row height of 0 makes each row as tall as its renderer asks, which varies with the
		// wrapped text.
		setRowHeight(0);
		setRootVisible(false);
		setShowsRootHandles(true);

		setCellRenderer(new CommentCellRenderer(new DefaultTreeRenderer()));

		javax.swing.tree.DefaultTreeSelectionModel ts = new javax.swing.tree.DefaultTreeSelectionModel();
		// Any set of rows, not only a contiguous run, can be selected, and all of them are copied
		// together.
		ts.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		setSelectionModel(ts);

		addMouseListener(this);
		addComponentListener(this);

		setTransferHandler(new TransferHandler() {

			// Only COPY is handled. The texts of selected comments are appended in selection order
			// with no separator, and rows whose object is not an AnnotationTreeItem, or whose
			// component is not on a PageViewPanel, add nothing.
			public void exportToClipboard(JComponent comp, Clipboard clip, int action) throws IllegalStateException {
				try {
					if (action == COPY) {

						StringBuffer sb = new StringBuffer();

						TreePath[] paths = getSelectionPaths();
						if (paths == null) {
							return;
						}
						for (int x = 0; x < paths.length; x++) {
							if (paths[x].getLastPathComponent() instanceof DefaultMutableTreeNode) {
								Object obj = ((DefaultMutableTreeNode) paths[x].getLastPathComponent()).getUserObject();

								if (obj instanceof AnnotationTreeItem) {
									AnnotationTreeItem comment = (AnnotationTreeItem) obj;

									if (comment.getComponent() instanceof AnnotationComponent2 && comment.getComponent().getParent() instanceof PageViewPanel) {
										PageViewPanel pvp = (PageViewPanel) comment.getComponent().getParent();

										String str = comment.getText(pvp.getPDFPage());
										if (!ObjectUtils.isNullOrEmpty(str)) {
											sb.append(str);
										}
									}
								}
							}
						}

						String str = sb.toString();
						// When no row gave any text, the clipboard keeps its previous contents.
						if (!ObjectUtils.isNullOrEmpty(str)) {
							clip.setContents(new StringSelection(sb.toString()), getClipboardOwner());
						}
					}
				} catch (PDFException p) {
					// The error is shown against the nearest PDFViewerBean ancestor; if there is
					// none, the error is dropped.
					Container parent = getParent();

					while (parent != null && !(parent instanceof PDFViewerBean)) {
						parent = parent.getParent();
					}

					if (parent instanceof PDFViewerBean) {
						ErrorDialog.showError(parent, p);
					}
				}
			}
		});
	}

	/**
	 * Created once and reused; it ignores losing the clipboard.
	 */
	private ClipboardOwner getClipboardOwner() {
		if (clipboardOwner == null) {
			clipboardOwner = new ClipboardOwner() {

				@Override
				public void lostOwnership(Clipboard clipboard, Transferable contents) {
				}
			};
		}
		return clipboardOwner;
	}

	@Override
	public void paint(Graphics g) {
		// The hint is drawn after the tree so it appears over the empty area, 5 pixels in and one
		// font height down.
		super.paint(g);
		if (isEmpty()) {
			g.setColor(ObjectUtils.HINT_COLOR);
			g.drawString(ColorSpaces.messages.getString("NoComments"), 5, g.getFontMetrics().getHeight());

		}

	}

	@Override
	public boolean isEmpty() {
		// Having no model or no root also counts as empty.
		return rootNode() != null ? rootNode().getChildCount() <= 0 : true;
	}

	@Override
	public boolean isPathEditable(TreePath path) {
		return path.getLastPathComponent() != null && path.getLastPathComponent() instanceof Annotation2 ? true : false;
	}

	/**
	 * Searches only the root's direct children. index is 0-based while nodes hold 1-based numbers,
	 * so index 2 matches the node holding 3. Returns null when there is no model or no match.
	 */
	private DefaultMutableTreeNode findPageNode(int index) {

		DefaultTreeModel treeModel = treeModel();
		if (treeModel == null) {
			return null;
		}

		for (int i = 0; i < treeModel.getChildCount(treeModel.getRoot()); i++) {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeModel.getChild(treeModel.getRoot(), i);

			if (node.getUserObject() instanceof Integer && ((Integer) node.getUserObject()).intValue() == index + 1) {
				return node;
			}
		}

		return null;
	}

	public void setDocument(IPDFDocument pdf, PageFilter page) {

		// A null filter loads the whole document: a wait cursor is shown during the build, and all
		// rows are expanded afterwards.
		if (page == null) {
			// The cursor is set on the event thread, and queued there when this is called from
			// another thread.
			if (SwingUtilities.isEventDispatchThread())
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			else
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
				});
		}

		// The tree is built on the calling thread; only installing the model happens on the event
		// thread.
		final DefaultMutableTreeNode root = CommentExporter.buildAnnotationTree(pdf, page);

		if (SwingUtilities.isEventDispatchThread()) {
			setModel(new DefaultTreeModel(root));
			if (page == null) {
				expandAll();
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else {
			try {
				// invokeAndWait blocks until the model is installed, so the new tree is in place
				// when this method returns; failures are logged, not thrown.
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						setModel(new DefaultTreeModel(root));
						if (page == null) {
							expandAll();
						}
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

	}

	private DefaultMutableTreeNode rootNode() {
		DefaultTreeModel model = treeModel();
		return model != null ? (DefaultMutableTreeNode) model.getRoot() : null;
	}

	private DefaultTreeModel treeModel() {
		return (DefaultTreeModel) getModel();
	}

	@Override
	public void clear() {
		// An empty root keeps isEmpty true, so the hint is painted.
		setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
	}

	/**
	 * Wraps obj in a node, first hanging an Annotation2's replies below it, and inserts it through
	 * the model so the tree is notified. comparator must accept obj against every child's user
	 * object. For example, with children 1 and 3, inserting 2 finds 2 > 1 and then 2 < 3, so it
	 * lands at index 1; an element equal to an existing one goes before it.
	 */
	private DefaultMutableTreeNode insertSorted(Object obj, DefaultMutableTreeNode parent, Comparator comparator, boolean setVisible) {

		DefaultMutableTreeNode node = new DefaultMutableTreeNode(obj);

		if (obj instanceof Annotation2) {

			CommentExporter.expandReplies(node);
		}

		// insert before the first child that does not sort lower
		for (int i = 0; i < parent.getChildCount(); i++) {

			if (comparator.compare(obj, ((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject()) <= 0) {
				treeModel().insertNodeInto(node, parent, i);
				if (setVisible) {
					// Expands the parents and scrolls so the new node can be seen.
					scrollPathToVisible(new TreePath(node.getPath()));
				}

				return node;
			}
		}

		// if we get here the element is the largest in the list
		// so we just append it.
		treeModel().insertNodeInto(node, parent, parent.getChildCount());
		if (setVisible) {
			scrollPathToVisible(new TreePath(node.getPath()));
		}

		return node;
	}

	public void clearPageNode(int pageIndex) {

		DefaultTreeModel model = treeModel();
		if (model == null) {
			return;
		}

		DefaultMutableTreeNode pageNode = findPageNode(pageIndex);

		if (pageNode != null) {

			if (model != null) {

				boolean bRemovePageNode = true;
				for (int i = 0; i < pageNode.getChildCount(); i++) {

					DefaultMutableTreeNode node = (DefaultMutableTreeNode) pageNode.getChildAt(i);

					// Popup, note and status entries are kept, everything else is removed
					if (node.getUserObject() instanceof PopupAnnotation || node.getUserObject() instanceof NoteAnnotation || node.getUserObject() instanceof StatusAnnotation ) {
						bRemovePageNode = false;
						continue;
					}

					treeModel().removeNodeFromParent(node);
					// Removing a node shifts later children down by one, so the index steps back
					// to visit the child that moved into this slot.
					i--;
				}

				// The page node is removed only when every one of its children was removed.
				if (bRemovePageNode) {
					model.removeNodeFromParent(pageNode);
				}
			}
		}
	}

	/**
	 * Doesn't look for an existing node; callers check with findPageNode first, otherwise a second
	 * node for the same page would be inserted.
	 */
	private DefaultMutableTreeNode getOrCreatePageNode(int pageIndex) {

		DefaultTreeModel model = treeModel();
		if (model == null) {
			return null;
		}

		Integer pageObject = pageIndex + 1;

		DefaultMutableTreeNode root = rootNode();

		// With no root, or an empty one, a new model replaces the current one; index 4 gives a
		// root with a single page node holding 5.
		if (root == null || root.getChildCount() < 1) {

			DefaultMutableTreeNode node = new DefaultMutableTreeNode();
			DefaultMutableTreeNode page = new DefaultMutableTreeNode(pageObject);
			node.add(page);

			setModel(new DefaultTreeModel(node));
			return page;
		}
		
		// Existing pages are kept in ascending number order.
		return insertSorted(pageObject, rootNode(), idComparator, false);
	}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {
		// On the popup trigger, the row under the mouse becomes the only selection unless it is
		// already selected, so a menu opened on one row of a multi-selection keeps them all. With
		// nothing selected, the selection doesn't change.
		if (e.isPopupTrigger()) {

			TreePath path = getPathForLocation(e.getX(), e.getY());
			TreePath[] paths = getSelectionPaths();

			if (paths != null && path != null) {
				boolean found = false;
				for (int x = 0; x < paths.length; x++) {
					if (paths[x].getLastPathComponent().equals(path.getLastPathComponent())) {
						found = true;
						break;
					}
				}

				if (!found) {
					setSelectionPath(path);
				}
			}
		}
	}

	/**
	 * Finds the page node holding pageIndex + 1 among the root's children, then komment's node by
	 * identity anywhere under it, and rebuilds its replies. Does nothing when the page or the
	 * comment is absent.
	 */
	public void rebuildPage(Annotation2 komment, int pageIndex) {
		DefaultMutableTreeNode node = rootNode();

		if (node == null) {
			return;
		}

		DefaultMutableTreeNode page = null;
		for (int i = 0; i < node.getChildCount(); i++) {
			page = (DefaultMutableTreeNode) node.getChildAt(i);
			if (page.getUserObject() instanceof Integer && ((Integer) page.getUserObject()).intValue() == pageIndex + 1) {
				break;
			}
			// Reset so that a loop finding no matching page leaves page null.
			page = null;
		}

		if (page != null) {

			DefaultMutableTreeNode item = findNode(page, komment);

			if (item != null) {
				item.removeAllChildren();
				CommentExporter.expandReplies(item);
				// Both events are needed: nodeChanged re-renders the row itself, and
				// nodeStructureChanged makes the tree re-read its new children.
				treeModel().nodeChanged(item);
				treeModel().nodeStructureChanged(item);
			}
		}
	}

	/**
	 * Depth-first, pre-order search that compares user objects by identity, so an equal but
	 * distinct annotation is not found.
	 */
	private DefaultMutableTreeNode findNode(DefaultMutableTreeNode startNode, Annotation2 an) {
		if (startNode.getUserObject() == an) {
			return startNode;
		}

		for (Enumeration<?> e = startNode.children(); e.hasMoreElements();) {
			DefaultMutableTreeNode tn = findNode((DefaultMutableTreeNode) e.nextElement(), an);
			if (tn != null) {
				return tn;
			}
		}

		return null;
	}

	@Override
	public void componentHidden(ComponentEvent e) {}

	@Override
	public void componentMoved(ComponentEvent e) {}

	@Override
	public void componentResized(ComponentEvent e) {
		// Setting the same height again would fire no property change, so the height is toggled to
		// force every row to be measured again; wrapping depends on the tree's width, so old
		// heights don't fit after a resize.
		this.setRowHeight(1);
		this.setRowHeight(0);
	}

	@Override
	public void componentShown(ComponentEvent e) {}

	/**
	 * Replaces every child of the page's node with the exportable annotations of ilist, in list
	 * order; each item must be an Annotation2. composite, when given, is scrolled into view, and
	 * if it is not exportable nothing changes. The page node is created if missing and removed if
	 * nothing ends up in it.
	 */
	public void populatePage(int pageIndex, List<Annotation> ilist, Annotation2 composite) {

		// If an annotation was passed in, it must be one that belongs in the tree
		if (composite != null && !CommentExporter.isCommentExportable(composite)) {
			return;
		}

		DefaultMutableTreeNode pageNode = findPageNode(pageIndex);

		if (pageNode == null) {
			pageNode = getOrCreatePageNode(pageIndex);
		}

		// The expansion state is recorded before the children are removed, then restored at the
		// end.
		boolean expanded = isExpanded(new TreePath(pageNode.getPath()));

		if (pageNode.getChildCount() > 0) {
			// Children are removed from last to first so that the indexes still to be visited
			// don't shift.
			for (int i = pageNode.getChildCount() - 1; i >= 0; i--) {
				treeModel().removeNodeFromParent((DefaultMutableTreeNode) pageNode.getChildAt(i));
			}
		}

		// Ordering by ilist makes comments appear in the list's order, whatever order they are
		// inserted in.
		ListOrderComparator sorter = new ListOrderComparator(ilist);

		for (int i = 0; i < ilist.size(); i++) {

			Annotation2 a = (Annotation2) ilist.get(i);

			// If this is not supposed to be in the tree, skip it
			if (!CommentExporter.isCommentExportable(a)) {
				continue;
			}

			boolean setVisible = a == composite;

			if (a.isGrouped()) {

				// A grouped annotation is placed only when it is an IRT group or has no IRT
				// parent. Its group is keyed by the IRT parent when there is one, otherwise by the
				// annotation itself.
				if (a.isIRTGroup() || a.getIRTAnnotation() == null) {
					AnnotationGroup group = new AnnotationGroup(a.getIRTAnnotation() != null ? a.getIRTAnnotation() : a);

					boolean found = false;
					for (Enumeration<?> e = pageNode.children(); e.hasMoreElements();) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
						// The first group node whose group equals the new key receives the
						// annotation; if none does, a group node is created on the page and the
						// annotation goes under it.
						if (node.getUserObject() instanceof AnnotationGroup && ((AnnotationGroup) node.getUserObject()).equals(group)) {

							insertSorted(a, node, sorter, setVisible);
							found = true;
							break;
						}
					}

					if (!found) {
						insertSorted(a, insertSorted(group, pageNode, sorter, false), sorter, setVisible);
					}
				}
			} else {

				insertSorted(a, pageNode, sorter, setVisible);
			}
		}

		// A page with no exportable comments leaves no empty page node.
		if (pageNode.getChildCount() == 0) {
			treeModel().removeNodeFromParent(pageNode);
		} else {

			if (expanded) {
				expandPath(new TreePath(pageNode.getPath()));
			}
		}
	}

	// Orders objects by their position in the given list
	protected static class ListOrderComparator implements Comparator<Object> {
		private List<?> orderedList;

		ListOrderComparator(List<?> orderedList) {
			this.orderedList = orderedList;
		}

		@Override
		public int compare(Object o1, Object o2) {
			// indexOf uses equals and gives -1 for an object not in the list. With the list [a,
			// b], compare(x, b) sees -1 < 1, so x sorts before every listed object and ties with
			// other unlisted ones. Each comparison scans the list.
			if (orderedList.indexOf(o1) < orderedList.indexOf(o2)) {
				return -1;
			} else if (orderedList.indexOf(o1) > orderedList.indexOf(o2)) {
				return 1;
			}

			return 0;
		}
	}

	protected static class IntegerComparator implements Comparator<Integer> {
		@Override
		public int compare(Integer o1, Integer o2) {
			return o1.compareTo(o2);
		}
	}

	/** Re-measures and repaints the rows of the page, e.g. after its comments changed in place. */
	public void updatePage(int pageIndex) {
		DefaultMutableTreeNode pageNode = findPageNode(pageIndex);
		if (pageNode != null && treeModel() != null) {
			treeModel().nodeStructureChanged(pageNode);
		}
	}

	/** Gives the row renderer the bean whose document decides whether the mark checkboxes may be changed, and shows them. */
	public void setNotesBean(PDFViewerBean bean) {
		((CommentCellRenderer) getCellRenderer()).setViewer(bean);
		((CommentCellRenderer) getCellRenderer()).setCheckBoxesVisible(true);
	}

	/** Lays the rows out again for the current width and repaints them. */
	public void refresh() {
		treeDidChange();
		repaint();
	}
}
