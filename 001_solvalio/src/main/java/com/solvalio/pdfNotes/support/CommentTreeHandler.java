/*
 * Connects a notes panel's comment tree to the annotation manager. Mouse, keyboard, selection and
 * toolbar actions on the tree become annotation operations: check-marking, review-state changes,
 * deletion, copying, property editing and content updates. The constructor registers this one
 * object as listener on the tree and on the panel's delete, properties, checkmark, review and
 * hide-comments controls, and actionPerformed tells them apart by action command. Most commands
 * act on the tree's selected path and resolve a group node to its main annotation, while
 * valueChanged enables the toolbar buttons from the current selection. The tree's toggle click
 * count is saved and suppressed when a click is accepted and restored on mouse release, so the
 * press and release handlers depend on each other.
 */
package com.solvalio.pdfNotes.support;

import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.handles.NoteAnnotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.dialogs.AnnotationManager;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.AnnotationTools;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.icons.AcceptedIcon;
import com.solvalio.pdfViewer.icons.CancelledIcon;
import com.solvalio.pdfViewer.icons.CompletedIcon;
import com.solvalio.pdfViewer.icons.RejectedIcon;
import com.solvalio.pdfViewer.panels.annotationtree.AnnotationGroup;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Mouse events handler for tree
 */
public class CommentTreeHandler implements MouseListener, ActionListener, TreeSelectionListener, KeyListener {
	private com.solvalio.pdfViewer.panels.annotationtree.CommentTree commentTree;
	private com.solvalio.pdfNotes.panels.CommentPanelNotes panel;
	/**
	 * Toggle click count taken from the tree by beginClick so mouseReleased can put it back; -1
	 * means nothing has been saved yet.
	 */
	private int savedToggleClickCount = -1;

	// Popup menu item commands
	private final String showCommand = "show"; //$NON-NLS-1$
	private final String propertiesCommand = "properties"; //$NON-NLS-1$
	private final String deleteCommand = "delete"; //$NON-NLS-1$
	private final String checkMarkCommand = "ToolbarCheckMark"; //$NON-NLS-1$
	private final String reviewCommand = "ToolbarReview"; //$NON-NLS-1$

	private String hideCommentsCommand = "HideComments"; //$NON-NLS-1$

	private PDFNotesBean notesBean;
	private JPopupMenu reviewMenu;

	/**
	 * The three review arrays are parallel: index i of reviewLabels (localized text), reviewIcons
	 * and reviewValues (stored value) describe the same state, so they must keep the same length
	 * and order, which toReviewValue and getReviewMenu rely on.
	 */
	private static final String reviewLabels[] = {ColorSpaces.messages.getString("None"), //$NON-NLS-1$
			ColorSpaces.messages.getString("Accepted"), ColorSpaces.messages.getString("Rejected"), ColorSpaces.messages.getString("Cancelled"), ColorSpaces.messages.getString("Completed") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private static final Icon reviewIcons[] = { null, new AcceptedIcon(CursorFactory.getScaledSize(16)), //
			new RejectedIcon(CursorFactory.getScaledSize(16)), new CancelledIcon(CursorFactory.getScaledSize(16), false), //
			new CompletedIcon(CursorFactory.getScaledSize(16)) };
	private static final String reviewValues[] = { "None", "Accepted", "Rejected", "Cancelled", "Completed" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private static final String reviewActionCommand = "Review";
	private static final String markedActionCommand = "Marked";
	private static final String unmarkedActionCommand = "Unmarked";
	/**
	 * Fallback review value, used when a label matches no entry or an annotation has no Review
	 * field.
	 */
	private static final String noneValue = "None";

	/**
	 * The panel's comment tree must be a CommentTree, since the result of getCommentTree is cast
	 * to it before any listener is attached.
	 */
	public CommentTreeHandler(com.solvalio.pdfNotes.panels.CommentPanelNotes cp, PDFNotesBean notesBean) {
		this.notesBean = notesBean;
		this.panel = cp;
		commentTree = (com.solvalio.pdfViewer.panels.annotationtree.CommentTree) cp.getCommentTree();
		commentTree.setEditable(true);
		commentTree.setInvokesStopCellEditing(true);
		commentTree.addTreeSelectionListener(this);
		commentTree.addKeyListener(this);

		panel.getjbDelete().setActionCommand(deleteCommand);
		panel.getjbDelete().addActionListener(this);
		panel.getjbProperties().setActionCommand(propertiesCommand);
		panel.getjbProperties().addActionListener(this);
		panel.getjbCheckMark().setActionCommand(checkMarkCommand);
		panel.getjbCheckMark().addActionListener(this);
		panel.getjbReview().setActionCommand(reviewCommand);
		panel.getjbReview().addActionListener(this);
		panel.getjmiHideComments().setActionCommand(hideCommentsCommand);
		panel.getjmiHideComments().addActionListener(this);

		commentTree.setNotesBean(notesBean);
		commentTree.addMouseListener(this);
		// The tree fires toggleCheckmark with the affected path as the new value.
		commentTree.addPropertyChangeListener("toggleCheckmark", new PropertyChangeListener() { //$NON-NLS-1$
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						toggleCheckmark((TreePath) evt.getNewValue());
					}
				});

		// For contentsChanged the path travels as the new value and the edited text as the old
		// value, which is why the two arguments are read crosswise.
		commentTree.addPropertyChangeListener("contentsChanged", new PropertyChangeListener() { //$NON-NLS-1$
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						updateContents((TreePath) evt.getNewValue(), (String) evt.getOldValue());
					}
				});
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A click already consumed, for example by mousePressed accepting it, is not processed a
		// second time.
		if (e.isConsumed()) {
			return;
		}
		beginClick(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Nothing to do
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Nothing to do...
	}

	@Override
	public void mousePressed(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			// For a popup trigger outside any row the path is null, so isSelected2 returns false
			// and the selection is cleared; showContextMenu then finds no path and shows nothing.
			TreePath tp = commentTree.getPathForLocation(evt.getX(), evt.getY());
			/* If the tree path is not already selected then select it */
			if (!isSelected2(tp)) {
				commentTree.setSelectionPath(tp);
			}
			showContextMenu(evt.getPoint());
			evt.consume();
		} else if (!evt.isConsumed()) {
			// if not ctrl-click, deselect all other components
			if (!evt.isControlDown() && evt.getModifiers() != Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
				// The list is walked from the end because deselection removes items from it.
				for (int i = notesBean.getAnnotationManager().getSelectedComponents().size() - 1; i >= 0; i--) {
					// Only a plain press, without Ctrl and not carrying exactly the platform's
					// menu shortcut mask, reaches this loop, and only AnnotationComponent2 entries
					// are deselected from the manager's selection.
					if (notesBean.getAnnotationManager().getSelectedComponents().get(i) instanceof AnnotationComponent2) {
						notesBean.getAnnotationManager().deselectAnnotationComponent(
								(AnnotationComponent2) notesBean.getAnnotationManager().getSelectedComponents().get(i));
					}
				}
			}
			// An accepted press selects its row if needed, flips that row's checkmark and consumes
			// the event so mouseClicked skips it.
			TreePath tp = beginClick(evt);
			if (tp != null) {
				/* If the tree path is not already selected then select it */
				if (!isSelected2(tp)) {
					commentTree.setSelectionPath(tp);
				}
				toggleCheckmark(tp);
				evt.consume();
			}
		}
	}

	/**
	 * Opens the page popup of the annotation behind the path, anchored at the component's
	 * horizontal centre on its top edge. A single annotation shows it only when it has no replies;
	 * a group uses its main annotation.
	 */
	private void showPopupFor(TreePath tp) {
		if (tp == null || tp.getLastPathComponent() == null) {
			return;
		}

		Object o = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();
		if (o instanceof Annotation2) {
			Annotation2 annot = (Annotation2) o;
			if (annot.getReplies() == null || annot.getReplies().size() == 0) {
				JComponent annotComponent = annot.getComponent();
				if (annotComponent != null && annotComponent instanceof AnnotationComponent2) {
					((AnnotationComponent2) annotComponent).showPopup(annotComponent.getWidth() / 2, 0);
				}
			}
		} else if (o instanceof AnnotationGroup) {
			JComponent annotComponent = ((AnnotationGroup) o).getMainAnnotation().getComponent();
			if (annotComponent != null && annotComponent instanceof AnnotationComponent2) {
				((AnnotationComponent2) annotComponent).showPopup(annotComponent.getWidth() / 2, 0);
			}
		}
	}

	/**
	 * Flips the Marked state of the annotation at the path, or of a group's main annotation, by
	 * passing the opposite of isMarked to applyCheckmark together with the annotation's page.
	 * Without permission to modify annotations it returns silently; tp is dereferenced without a
	 * check, so callers pass a non-null path.
	 */
	private void toggleCheckmark(TreePath tp) {
		if (!PermissionChecks.canModifyAnnots(notesBean.getDocument()))
			return;
		Object o = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();
		Annotation2 annot = null;
		if (o instanceof Annotation2) {
			annot = (Annotation2) o;
		} else if (o instanceof AnnotationGroup) {
			annot = ((AnnotationGroup) o).getMainAnnotation();
		}
		if (annot != null) {
			// Set the Marked field to update the marked flag
			((AnnotationManager) notesBean.getAnnotationManager()).applyCheckmark(annot, markedActionCommand,
					annot.isMarked() ? unmarkedActionCommand : markedActionCommand, (PDFPage) notesBean.getDocument()
							.getIPage(annot.getPageIndex()));
		}
	}

	/**
	 * Replaces the text contents of the annotation at the path through an
	 * AnnotationPropertiesEdit. The edit is applied first and only then registered with the undo
	 * manager, so the registered edit describes a change already in place.
	 */
	protected void updateContents(TreePath tp, String value) {
		Object o = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();
		Annotation2 annot = null;
		if (o instanceof Annotation2) {
			annot = (Annotation2) o;
		} else if (o instanceof AnnotationGroup) {
			annot = ((AnnotationGroup) o).getMainAnnotation();
		}
		if (annot != null) {
			Map<String, Object> newProps = new HashMap<String, Object>();
			newProps.put("Contens", value);
			AnnotationPropertiesEdit editAction = new AnnotationPropertiesEdit(annot, notesBean, annot.getPageIndex(),
					true, newProps);
			editAction.apply();
			notesBean.getUndoManager().registerEdit(editAction);

			// Note components are refreshed after the text change, followed by a zero-offset
			// moveSelection on the same component.
			if (annot.getComponent() instanceof NoteAnnotation) {
				((NoteAnnotation) annot.getComponent()).refreshLayout();
				((AnnotationManager) notesBean.getAnnotationManager()).moveSelection(0, 0, false,
						(AnnotationComponent2) annot.getComponent());
			}
		}
	}

	/**
	 * checks if a tree path is currently selected
	 * 
	 * @param tp
	 *            TreePath to check
	 * @return true of the tree path is currently selected else false
	 */
	private boolean isSelected2(TreePath tp) {
		// Only the last node of each path is compared, using equals, so a path counts as selected
		// whenever its node is selected. A null tp or an empty selection gives false.
		boolean selected = false;

		TreePath trees[] = commentTree.getSelectionPaths();
		if (trees != null && tp != null) {
			for (int i = 0; i < trees.length; i++) {
				if (trees[i].getLastPathComponent().equals(tp.getLastPathComponent())) {
					selected = true;
					break;
				}
			}
		}

		return selected;
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		// On a popup trigger at release the menu opens only over a row, but the event is consumed
		// either way.
		if (evt.isPopupTrigger()) {

			TreePath tp = commentTree.getPathForLocation(evt.getX(), evt.getY());
			if (tp != null) {
				/* If the tree path is not already selected then select it */
				if (!isSelected2(tp)) {
					commentTree.setSelectionPath(tp);
				}
				showContextMenu(evt.getPoint());
			}
			evt.consume();
		} else if (!evt.isConsumed()) {
			if (beginClick(evt) != null) {
				evt.consume();
			}

			// Restores the toggle click count suppressed by beginClick, so later double clicks
			// expand and collapse nodes again. The saved value is kept afterwards, so every later
			// unconsumed release reapplies it.
			if (savedToggleClickCount != -1) {
				commentTree.setToggleClickCount(savedToggleClickCount);
			}
		}
	}

	/**
	 * Show the context menu for the tree at a particular location
	 * 
	 * @param position
	 *            the location to show the menu
	 */
	private void showContextMenu(Point position) {
		TreePath selPath;

		selPath = commentTree.getPathForLocation(position.x, position.y);
		if (selPath == null || selPath.getLastPathComponent() == null) {
			return;
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();

		// Show context menu for Annotation
		if (node.getUserObject() instanceof Annotation2 || node.getUserObject() instanceof AnnotationGroup) {
			// The annotation context menu appears only when the panel reports it active; the row
			// under the pointer is stored as its invoker client property after it is shown.
			if (panel.getAnnotContextMenu().isActive()) {
				JPopupMenu pm = panel.getAnnotContextMenu().getPopupMenu();
				pm.show(commentTree, position.x, position.y);

				pm.putClientProperty("invoker", commentTree.getRowForLocation(position.x, position.y));
			}
		}
	}

	/**
	 * Find the tree path for a mouse event
	 * 
	 * @param me
	 *            mouse event
	 * @return the tree path or null if the mouse event does not occur on a
	 *         valid tree path
	 */
	protected TreePath findClickedPath(MouseEvent me) {
		// Only left-button clicks on a row that acceptsClick allows yield a path. Because
		// acceptsClick returns false here, the result is null unless a subclass overrides it, and
		// the click, checkmark and toggle-count handling then never triggers.
		if (!SwingUtilities.isLeftMouseButton(me)) {
			return null;
		} else {
			TreePath tp = commentTree.getPathForLocation(me.getX(), me.getY());
			if (tp == null) {
				return null;
			} else if (acceptsClick(me, tp)) {
				return tp;
			} else {
				return null;
			}
		}
	}

	/**
	 * Checks if the tree accepts a given click event Subclasses can override
	 * this method to implement a method to limit what clicks this tree accepts.
	 * By default no clicks are accepted
	 * 
	 * @param me
	 *            MouseEvent
	 * @param tp
	 *            TreePath
	 * @return true is the tree accepts the click event else false
	 */
	protected boolean acceptsClick(MouseEvent me, TreePath tp) {
		return false;
	}

	/**
	 * For an accepted click, saves the tree's toggle click count and sets it to -1 so the same
	 * click does not also expand or collapse the node; mouseReleased puts it back. When the count
	 * is already -1 nothing is saved, so an earlier saved value is not overwritten with -1.
	 */
	private TreePath beginClick(MouseEvent me) {
		TreePath tp = findClickedPath(me);
		if (tp != null) {
			int dcc = commentTree.getToggleClickCount();
			if (dcc != -1) {
				savedToggleClickCount = dcc;
				commentTree.setToggleClickCount(-1);
			}
		}
		return tp;
	}

	private void deleteSelected() {
		// Deletion reaches the manager's deleteIfPermitted only after the document-level
		// permission check passes.
		if (!PermissionChecks.checkModifyAnnots(notesBean.getDocument(), notesBean))
			return;
		((AnnotationManager) notesBean.getAnnotationManager()).deleteIfPermitted();
	}

	/**
	 * Hands the field name and value to the annotation manager's applyCheckmarks; used for both
	 * the Review and the Marked fields.
	 */
	private void applyReviewState(String property, String value) {
		((AnnotationManager) notesBean.getAnnotationManager()).applyCheckmarks(property, value);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreePath selectedPath = commentTree.getSelectionPath();
		// Hide comments works without any selection. Every other command needs a selected row
		// whose node is an annotation or group and whose annotation component is an
		// AnnotationComponent2.
		if (e.getActionCommand() == hideCommentsCommand) {
			notesBean.setCommentComponentsVisible(!panel.getjmiHideComments().isSelected());
		} else if (selectedPath != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
			if (node.getUserObject() instanceof Annotation2 || node.getUserObject() instanceof AnnotationGroup) {
				Annotation2 annot = node.getUserObject() instanceof Annotation2 ? (Annotation2) node.getUserObject()
						: ((AnnotationGroup) node.getUserObject()).getMainAnnotation();
				if (annot.getComponent() instanceof AnnotationComponent2) {

					AnnotationComponent2 component = (AnnotationComponent2) annot.getComponent();

					if (e.getActionCommand() == showCommand) {
						// Show the popup at a point inside the component
						component.showPopup(Math.min(10, component.getWidth()),
								Math.min(10, component.getHeight()));
					} else if (e.getActionCommand() == propertiesCommand) {

						// Find the selected components
						Vector selected = ((AnnotationManager) notesBean.getAnnotationManager())
								.getSelectedComponents();

						// Only show the properties dialog if we have one
						// annotation selected
						if (selected.size() == 1
								|| (selected.size() == 2 && ((AnnotationComponent2) selected.get(0)).getAnnotation()
										.hasPopup())) {
							((AnnotationTool) component).showProperties(SwingUtilities.windowForComponent(component), true);
						} else {
							// One selected component, or two where the first one's annotation has
							// a popup, opens the component's own properties; any other count falls
							// back to the panel's shared dialog.
							panel.showPropertiesDialog(selected, notesBean);
						}
					} else if (e.getActionCommand() == deleteCommand) {
						deleteSelected();
					} else if (e.getActionCommand() == reviewActionCommand) {
						// The item's localized text is mapped back to its stored value, so the
						// item labelled with the localized Rejected text stores Rejected.
						applyReviewState("Review", toReviewValue(((JMenuItem) e.getSource()).getText()));
					} else if (e.getActionCommand() == markedActionCommand) {
						// The item's text decides the direction: the localized MarkwithCheckmark
						// label marks, any other text unmarks.
						if (ObjectUtils.stringsEqual(((JMenuItem) e.getSource()).getText(),
								LocalizedStrings.getString("MarkwithCheckmark")))
							applyReviewState(markedActionCommand, markedActionCommand);
						else
							applyReviewState(markedActionCommand, unmarkedActionCommand);

					} else if (e.getActionCommand() == checkMarkCommand) {
						// Toggles from the last Marked field of the selected annotation. A last
						// value of Marked gives Unmarked; any other value, or no such field at
						// all, gives Marked.
						String val = markedActionCommand;
						Vector<AnnotationField> fields = annot.getFields(markedActionCommand);
						if (fields != null && fields.size() > 0)
							if (ObjectUtils.stringsEqual(markedActionCommand,
									fields.get(fields.size() - 1).getValue()))
								val = unmarkedActionCommand;
							else
								val = markedActionCommand;

						applyReviewState(markedActionCommand, val);
					} else if (e.getActionCommand() == reviewCommand) {
						JPopupMenu menu = getReviewMenu(annot);
						// The review menu opens just below the review button, in panel
						// coordinates.
						menu.show(panel, panel.getjbReview().getX(), panel.getjbReview().getY() + 23);
					}
				}
			}
		}
	}

	private static void reinsertMouseListener(Component component, MouseListener l, int pos) {
		MouseListener[] listeners = component.getMouseListeners();

		// Remove all elements
		for (int i = 0; i < listeners.length; i++) {
			component.removeMouseListener(listeners[i]);
		}

		// Insert the listeners like they should be
		for (int i = 0; i < listeners.length; i++) {
			MouseListener theListener = listeners[i];
			if (pos == i) {
				component.addMouseListener(l);
			}
			component.addMouseListener(theListener);
		}

		if (pos < 0 || pos > listeners.length - 1)
			component.addMouseListener(l);
	}

	/**
	 * Get the Review menu for an annotation
	 * 
	 * @param annot
	 *            annotation
	 * @return the popup menu for the tool bar to modify the Review property for
	 *         annotation
	 */
	public JPopupMenu getReviewMenu(Annotation2 annot) {
		// The menu is built once and reused. Its items share a ButtonGroup, so selecting one
		// clears the others, and each one sends the Review command back to this handler.
		if (reviewMenu == null) {
			reviewMenu = new JPopupMenu();
			ButtonGroup reviewGroup = new ButtonGroup();
			// Create menu items
			for (int i = 0; i < reviewLabels.length; i++) {
				JCheckBoxMenuItem item = new JCheckBoxMenuItem(reviewLabels[i]);
				item.setIcon(reviewIcons[i]);
				item.addActionListener(this);
				item.setActionCommand(reviewActionCommand);
				reviewGroup.add(item);
				reviewMenu.add(item);
			}
		}

		// Configure the menu
		Vector<AnnotationField> fields = annot.getFields(reviewActionCommand);
		// The last Review field decides which item is selected: the item whose mapped value equals
		// it. For example, a last value of Completed selects the fifth item. Without Review fields
		// only the None item ends up selected.
		if (fields != null && fields.size() > 0) {
			AnnotationField af = fields.get(fields.size() - 1);
			Component[] items = reviewMenu.getComponents();
			for (int i = 0; i < items.length; i++) {
				((JMenuItem) items[i]).setSelected(ObjectUtils.stringsEqual(
						toReviewValue(((JMenuItem) items[i]).getText()), af.getValue()));
			}
		} else {
			// Select the None item if the annotation has no Review field
			Component[] items = reviewMenu.getComponents();
			for (int i = 0; i < items.length; i++) {
				((JMenuItem) items[i]).setSelected(ObjectUtils.stringsEqual(
						toReviewValue(((JMenuItem) items[i]).getText()), noneValue));
			}
		}

		// Because the menu is shared, the enabled state is re-evaluated on every call from the
		// document's modify permission.
		boolean hasPermission = PermissionChecks.canModifyAnnots(notesBean.getDocument());
		Component[] items = reviewMenu.getComponents();
		for (int i = 0; i < items.length; i++) {
			((JMenuItem) items[i]).setEnabled(hasPermission);
		}
		return reviewMenu;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {

		// Collects the annotations of all selected nodes into a set, expanding group nodes to all
		// their annotations, and enables the toolbar buttons from that set. The set drops
		// duplicates when an annotation and its group are both selected.
		if (e.getSource() instanceof com.solvalio.pdfViewer.panels.annotationtree.CommentTree) {

			Set<Annotation2> annotations = null;
			TreePath selectedPaths[] = commentTree.getSelectionPaths();
			if (selectedPaths != null && selectedPaths.length > 0) {
				annotations = new HashSet<Annotation2>();
				for (int i = 0; i < selectedPaths.length; i++) {
					if (selectedPaths[i].getLastPathComponent() != null) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[i]
								.getLastPathComponent();
						if (node.getUserObject() instanceof Annotation2) {
							annotations.add((Annotation2) ((DefaultMutableTreeNode) selectedPaths[i]
									.getLastPathComponent()).getUserObject());
						} else if (node.getUserObject() instanceof AnnotationGroup) {
							annotations
									.addAll(((AnnotationGroup) ((DefaultMutableTreeNode) selectedPaths[i]
											.getLastPathComponent()).getUserObject()).getAnnotations());
						}
					}
				}
			}

			if (annotations != null && annotations.size() > 0) {
				// Enable or disable buttons
				boolean cantDelete = PermissionChecks.canModifyAnnots(notesBean.getDocument());

				boolean hasPopup = false;
				// cantDelete starts as the modify permission and is cleared by any read-only or
				// locked annotation. hasPopup turns true for a StatusAnnotation without its own
				// properties dialog. The loop stops once both are settled, and without permission
				// hasPopup stays false.
				if (cantDelete) {
					for (Annotation2 a : annotations) {
						if (a.isReadOnly() || a.isLocked()) {
							cantDelete = false;
						}
						if (!hasPopup)
							hasPopup = ((a instanceof StatusAnnotation) && !panel.hasPropertiesDialog(a.getComponent()));
						if (!cantDelete && hasPopup)
							break;
					}
				}

				panel.getjbDelete().setEnabled(cantDelete && AnnotationTools.isDeleteEnabled());
				// Properties need no such status annotation and the manager's consent, which is
				// told whether more than one component is selected.
				panel.getjbProperties().setEnabled(
						!hasPopup
								&& ((AnnotationManager) notesBean.getAnnotationManager())
										.canChangeProperties(notesBean.getAnnotationManager().getSelectedComponents().size() > 1));
				panel.getjbCheckMark().setEnabled(AnnotationTools.isReviewEnabled());
				panel.getjbReview().setEnabled(AnnotationTools.isReviewEnabled());
			} else {
				// An empty selection disables all four annotation buttons.
				panel.getjbProperties().setEnabled(false);
				panel.getjbDelete().setEnabled(false);
				panel.getjbCheckMark().setEnabled(false);
				panel.getjbReview().setEnabled(false);
			}
		}
	}

	/**
	 * Finds the label's position in reviewLabels and returns the value at the same index in
	 * reviewValues; a label that matches nothing gives None.
	 */
	private String toReviewValue(String label) {
		for (int i = 0; i < reviewLabels.length; i++) {
			if (ObjectUtils.stringsEqual(label, reviewLabels[i]))
				return reviewValues[i];
		}
		return noneValue;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// The menu shortcut plus C copies the selection, plain Space toggles the selected row's
		// checkmark, and plain Enter with exactly one selected row opens its page popup. Only the
		// copy shortcut consumes the event.
		if (e.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
				&& e.getKeyCode() == KeyEvent.VK_C) {
			((AnnotationManager) notesBean.getAnnotationManager()).copySelection();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_SPACE && e.getModifiers() == 0) {
			TreePath tp = commentTree.getSelectionPath();
			if (tp != null)
				toggleCheckmark(tp);
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0
				&& commentTree.getSelectionCount() == 1) {
			showPopupFor(commentTree.getSelectionPath());
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Delete acts on key release, and only when deletion is enabled in the tool settings and a
		// row is selected.
		if (AnnotationTools.isDeleteEnabled() && e.getKeyCode() == KeyEvent.VK_DELETE
				&& commentTree.getSelectionPath() != null) {
			deleteSelected();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// Nothing to do...
	}
}
