/*
 * Lets the user edit a PDF's pages through its thumbnail list: a context menu, keyboard shortcuts,
 * the system clipboard and drag and drop all lead to the page operations here (insert, delete,
 * move, copy, rotate, and delete or flatten comments). One object listens to the list for mouse,
 * key, drop-target, drag-source and popup events, and it keeps state shared across them: the
 * marked (cut) thumbnails, the selection saved while the menu shows, and the drag data that
 * dragEnter records and dragOver reads. Page changes go to the bean's current document, and
 * rotation and comment deletion go through its undo manager. Pages from other documents or dropped
 * files are copied in, and after a cut-paste or a cross-document move they are deleted from their
 * source.
 */
package com.solvalio.pdfNotes.support;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.IJavaScriptEnabler;
import com.solvalio.pdf.JavaScriptEnabler;
import com.solvalio.pdf.JavaScriptSettings;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.NoteAnnotation;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.FileUtil;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ProgressDialog;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.DocumentFactory;
import com.solvalio.pdfNotes.contextmenus.ThumbnailContextMenu;
import com.solvalio.pdfNotes.settings.AnnotationTools;
import com.solvalio.pdfNotes.edit.DeleteAnnotationsEdit;
import com.solvalio.pdfNotes.edit.RotatePagesEdit;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.support.ResourceCleaner;
import com.solvalio.pdfViewer.panels.annotationtree.ThumbnailItem;
import com.solvalio.pdfViewer.panels.annotationtree.ThumbnailList;
import com.solvalio.pdfViewer.panels.ThumbnailPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Acts as the single listener for the thumbnail list and its menu; the constructor wires the
 * mouse, key and drop-target roles, and getContextMenu wires the menu items and the popup role.
 */
public class ThumbnailEditor implements ActionListener, MouseListener, DropTargetListener, KeyListener,
		ClipboardOwner, PopupMenuListener, DragSourceListener, DragSourceMotionListener {

	/**
	 * Distance in pixels from the top or bottom edge within which a drag scrolls the list, 10
	 * pixels per dragOver event.
	 */
	private static final int SCROLL_MARGIN = 30;

	protected PDFNotesBean notesBean;

	/**
	 * When false, the context menu is not shown, drop refuses the drop, and only the copy shortcut
	 * still works from the keyboard.
	 */
	private boolean dragEnabled = true;

	protected ThumbnailContextMenu contextMenu;
	/**
	 * actionPerformed compares action commands by reference, so each menu item has to be given one
	 * of these same string objects, as getContextMenu does.
	 */
	public static final String DELETE_COMMAND = "delete";
	private final String insertCommand = "insert";
	private final String cutCommand = "cut";
	private final String copyCommand = "copy";
	private final String pasteCommand = "paste";
	public static final String ROTATE_CW90_COMMAND = "rotate cw90";
	public static final String ROTATE_CCW90_COMMAND = "rotate ccw90";
	private final String rotate180Command = "rotate 180degrees";
	private final String deleteCommentsCommand = "delete comments";
	private final String flattenCommentsCommand = "flatten comments";

	protected ThumbnailList thumbList = null;
	/**
	 * When true, a paste goes after the first selected page instead of at it; moveSelectedPages
	 * subtracts the same offset to find the target page.
	 */
	protected boolean insertAfterSelection = true;
	/**
	 * Area of the drop marker last painted straight onto the list; repainting these bounds erases
	 * it, which the drag handlers do before drawing a new marker or leaving.
	 */
	protected Rectangle2D dropMarkerBounds = new Rectangle2D.Float();
	protected Color dropMarkerColor = (Color) UIManager.get("List.selectionBackground");
	protected Point lastDropPoint = new Point(); // drag events at the same point are ignored
	private int lastDropIndex = -1; // if it is the same index we're in, ignore

	/**
	 * Null when the current drag carries no page-flavor data; dragEnter fills it, and dragExit and
	 * drop reset it.
	 */
	private int[] draggedIndices = null; // which pages are currently dragged (we may not know where from)
	private boolean externalDragAccepted = false; // whether an external drag has been accepted, in case of dragging
													// several files

	private boolean sameDocument = false; // whether drag within document
	private boolean draggedContiguous = false; // whether drag source is contiguous indices (set on drag entry)

	/**
	 * Selection in force when the context menu opened; restored after the menu closes, so a single
	 * cell picked only for the menu does not stay selected.
	 */
	private int[] savedSelection = null;

	private ThumbnailTransferHandler transferHandler;

	/**
	 * Every key listener already on the list is removed so this class's key handling does not run
	 * alongside them, and a DropTarget with this class as its listener sends drops to dragEnter,
	 * dragOver and drop below.
	 */
	public ThumbnailEditor(PDFNotesBean aNotesBean, ThumbnailPanel aThumbPanel) {
		notesBean = aNotesBean;

		thumbList = (ThumbnailList) aThumbPanel.getThumbList();

		// listen the mouse for triggers
		thumbList.addMouseListener(this);

		// install the page transfer handler
		thumbList.setDragEnabled(true);
		thumbList.setTransferHandler(getTransferHandler());

		KeyListener[] kl = thumbList.getKeyListeners();
		for (int i = 0; i < kl.length; i++) {
			thumbList.removeKeyListener(kl[i]);
		}

		thumbList.addKeyListener(this);

		new DropTarget(thumbList, this);
	}

	/**
	 * Does nothing when no document is open or the source index has no page; a failed move is
	 * shown through the bean rather than thrown.
	 */
	private void movePage(int inFrom, int inTo) {
		PDFDocument cpdDoc = (PDFDocument) notesBean.getDocument();

		if (cpdDoc == null)
			return;

		PDFPage page = cpdDoc.getPage(inFrom);
		if (page != null) {
			try {
				cpdDoc.movePage(inFrom, inTo);
			} catch (PDFException e1) {
				notesBean.showError(null, e1);
			}
		}
	}

	/**
	 * Inserts with the copy argument false, whereas insertPagesCopy passes isCopyOnPaste(); errors
	 * are shown, not thrown.
	 */
	private void insertPage(PDFPage page, int inTo) {
		PDFDocument cpdDoc = (PDFDocument) notesBean.getDocument();

		if (cpdDoc == null)
			return;

		if (page != null) {
			try {
				PDFDocumentAccess.insertPage(cpdDoc, page, inTo, false);
			} catch (PDFException e1) {
				notesBean.showError(null, e1);
			}
		}
	}

	/**
	 * Fills the page count into the localized warning and asks yes/no; callers go on only on
	 * YES_OPTION. It is protected, so a subclass can supply its own prompt.
	 */
	protected int confirmDeletePages(boolean aCopy, boolean ainPaste, int aPagesDeleted) {
		return ErrorDialog
				.confirm(
						notesBean,
						MessageFormat.format(LocalizedStrings.getString("DeletePagesWarning"), new Object[] { Integer
								.valueOf(aPagesDeleted) }), JOptionPane.YES_NO_OPTION);
	}

	private void deleteSelectedPages() {
		// Drops any cut marks before the page set changes.
		clearSelection2();

		final PDFDocument doc = (PDFDocument) notesBean.getDocument();
		if (doc == null) {
			return;
		}

		final int selectedIndices[] = thumbList.getSelectedIndices();

		int currentPageNumber = notesBean.getPageNumber();
		if (selectedIndices != null && selectedIndices.length > 0) {
			// Refuses when the selection covers every page, so this path never empties the
			// document.
			if (selectedIndices.length >= doc.getPageCount()) {
				ErrorDialog.showMessage(notesBean, LocalizedStrings.getString("NoDeleteAllPages"));
				return;
			}

			if (confirmDeletePages(false, false, selectedIndices.length) != JOptionPane.YES_OPTION)
				return;

			// Deletion runs on its own thread so the progress dialog can update while pages are
			// removed; the loop also stops as soon as progress reports it is no longer running.
			new Thread() {
				@Override
				public void run() {
					ProgressDialog progress = ProgressDialog.create(SwingUtilities.windowForComponent(notesBean),
							LocalizedStrings.getString("DeletePage"), true);
					progress.setVisible(true);

					try {
						boolean needsGC = false;

						for (int i = 0; i < selectedIndices.length && progress.isRunning(); i++) {
							progress.update((i + 1) * 100 / selectedIndices.length, ColorSpaces.messages.getString("Page") + " "
									+ (selectedIndices[i] + 1) + "  (" + (i + 1) + " " + ColorSpaces.messages.getString("of") + " "
									+ selectedIndices.length + ")");

							// Selected indices are ascending, and each earlier deletion moves
							// later pages down by one, so the i-th page is found at its index
							// minus i: selection {2, 5, 7} deletes at 2, 4 and 5. Resources are
							// cleaned once at the end if any call asked for it.
							needsGC |= PDFDocumentAccess.deletePage(doc, selectedIndices[i] - i, true, true, true);
						}

						if (needsGC)
							ResourceCleaner.clean(doc);
					} catch (PDFException pdfE) {
						notesBean.showError(null, pdfE);
					} finally {
						progress.dispose();
					}
				}
			}.start();
		}

		// Keep the current page "visible"
		thumbList.setSelectedIndex(currentPageNumber - 1);
	}

	private void deleteAnnotations() {
		clearSelection2();

		PDFDocument pdfDoc = (PDFDocument) notesBean.getDocument();
		if (pdfDoc == null) {
			return;
		}

		// Deleting and flattening comments both need the modify-annotations permission and stop
		// here without it, before any prompt is shown.
		if (!PermissionChecks.checkModifyAnnots(pdfDoc, notesBean))
			return;

		if (confirmDeleteAnnotations() != JOptionPane.YES_OPTION)
			return;

		// Each selected page that has something to delete gets its own DeleteAnnotationsEdit,
		// executed through the undo manager.
		try {
			int[] selectedIndices = thumbList.getSelectedIndices();
			if (selectedIndices != null) {
				for (int i = 0; i < selectedIndices.length; i++) {
					PDFPage page = pdfDoc.getPage(selectedIndices[i]);
					if (page != null) {
						Vector v = page.getAnnotations();

						// Collect the annotations to delete, leaving out form fields and the other excluded types
						Vector toDelete = new Vector();
						if (v != null) {
							for (int j = 0; j < v.size(); j++) {
								Annotation2 annot = (Annotation2) v.get(j);
								if (!(annot instanceof FormAnnotation) && !(annot instanceof StatusAnnotation)
										&& !(annot instanceof FileAttachmentAnnotation)
										&& !(annot instanceof PopupAnnotation) && !(annot instanceof NoteAnnotation)) {
									toDelete.add(annot);
								}
							}
						}
						if (toDelete.size() > 0) {
							DeleteAnnotationsEdit edit = new DeleteAnnotationsEdit(toDelete, notesBean, page.getPageIndex());
							notesBean.getUndoManager().execute(edit);
						}
					}
				}
			}
		} catch (PDFException pdfE) {
			notesBean.showError(null, pdfE);
		}
	}

	/**
	 * Prompt hooks for comment deletion and flattening; the caller proceeds only on YES_OPTION.
	 */
	protected int confirmDeleteAnnotations() {
		return ErrorDialog.confirm(notesBean, LocalizedStrings.getString("DeleteAnnotsPageWarning") + "?", JOptionPane.YES_NO_OPTION);
	}

	protected void flattenComments() {
		clearSelection2();

		PDFDocument pdfDoc = (PDFDocument) notesBean.getDocument();
		if (pdfDoc == null)
			return;

		// Same permission gate as deleteAnnotations, checked before the confirmation prompt.
		if (!PermissionChecks.checkModifyAnnots(pdfDoc, notesBean))
			return;

		if (confirmFlattenComments() != JOptionPane.YES_OPTION)
			return;

		try {
			int[] selectedIndices = thumbList.getSelectedIndices();
			if (selectedIndices != null) {
				for (int i = 0; i < selectedIndices.length; i++) {
					PDFPage page = pdfDoc.getPage(selectedIndices[i]);
					if (page != null) {
						// The page index is taken from the PDFPage, and the mutable document's
						// page at that index is the one flattened.
						notesBean.getMutableDocument().getPage(page.getPageIndex()).flattenAnnotations(true);
					}
				}
			}
		} catch (PDFException pdfE) {
			notesBean.showError(null, pdfE);
		}
	}

	protected int confirmFlattenComments() {
		return ErrorDialog.confirm(notesBean, LocalizedStrings.getString("FlattenCommentsPageWarning") + "?", JOptionPane.YES_NO_OPTION);
	}

	private void rotatePages(int rotation) {
		PDFDocument doc = (PDFDocument) notesBean.getDocument();
		if (doc == null) {
			return;
		}

		// Rotation needs the assemble permission; the check shows its own alert when refused.
		if (!PermissionChecks.canAssembleDocumentWithAlert(notesBean.getDocument(), notesBean))
			return;

		final int[] selectedIndices = thumbList.getSelectedIndices();
		final int currentPageNumber = notesBean.getPageNumber();
		if (selectedIndices != null && selectedIndices.length > 0) {
			PDFPage[] pages = new PDFPage[selectedIndices.length];
			int[] oldRotations = new int[selectedIndices.length];
			int[] newRotations = new int[selectedIndices.length];

			for (int i = 0; i < selectedIndices.length; i++) {
				PDFPage page = doc.getPage(selectedIndices[i]);
				pages[i] = page;
				oldRotations[i] = page.getPageRotation();
				// The new rotation is the old one plus the step, modulo 360: 270 + 180 = 450
				// becomes 90. Old and new values go into one RotatePagesEdit covering all selected
				// pages.
				newRotations[i] = (page.getPageRotation() + rotation) % 360;
			}

			try {
				RotatePagesEdit edit = new RotatePagesEdit(notesBean, pages, oldRotations, newRotations);
				notesBean.getUndoManager().execute(edit);
			} catch (PDFException pdfE) {
				ErrorDialog.showError(notesBean, LocalizedStrings.getString("RotatePage"), pdfE.getMessage(), pdfE);
				return;
			}
		}

		try {
			// Queued on the event dispatch thread to add each rotated page except the current page
			// back to the list selection.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (int i = 0; i < selectedIndices.length; i++) {
						// Keep the current page "visible"
						if (selectedIndices[i] != currentPageNumber - 1) {
							thumbList.addSelectionInterval(selectedIndices[i], selectedIndices[i]);
						}
					}
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Inserts a blank page sized like the page at that index, at that same index; the index must
	 * name an existing page, because getPage's result is used directly.
	 */
	protected void insertPageSameSize(int inPageNumber) {
		PDFDocument doc = (PDFDocument) notesBean.getDocument();
		if (doc == null) {
			return;
		}

		PDFPage page = doc.getPage(inPageNumber);
		insertBlankPage(inPageNumber, page.getDisplayWidth(), page.getDisplayHeight());
	}

	protected void insertBlankPage(int aPageIndex, double aWidth, double aHeight) {
		PDFDocument doc = (PDFDocument) notesBean.getDocument();
		if (doc == null) {
			return;
		}

		try {
			// An index past the last page appends instead: with 5 pages, index 5 appends and index
			// 4 inserts at 4. The new page then becomes the only selection.
			if (aPageIndex > doc.getPageCount() - 1)
				doc.appendNewPage(aWidth, aHeight);
			else
				doc.insertNewPage(aWidth, aHeight, aPageIndex);

			thumbList.clearSelection();
			thumbList.setSelectedIndex(aPageIndex);
		} catch (PDFException pdfE) {
			notesBean.showError(LocalizedStrings.getString("Erroraddingpage"), pdfE);
		}
	}

	/**
	 * Cut only marks the thumbnails and puts them on the clipboard with operation 2; pages move or
	 * are removed only when pasted. clearSelection2 removes the marks again, for example on Escape
	 * or when another owner takes the clipboard.
	 */
	private void cutSelectedPages() {
		transferSelectedPages(2);

		int[] selectedIndices = thumbList.getSelectedIndices();
		if (selectedIndices != null && selectedIndices.length > 0) {
			for (int i = 0; i < selectedIndices.length; i++) {
				if (selectedIndices[i] - i >= 0 && selectedIndices[i] - i < thumbList.getThumbModel().getSize()) {
					((ThumbnailItem) thumbList.getModel().getElementAt(selectedIndices[i])).setMarked(true);
				}
			}
		}
		thumbList.repaint();
	}

	/**
	 * Puts the selected pages on the system clipboard; operation is 1 for copy, 2 for cut.
	 */
	private void transferSelectedPages(int operation) {
		clearSelection2();

		// PageTransfer builds the transferable from the list's current selection; the operation
		// tag lets a paste tell a cut from a copy, and registering this class as owner lets
		// lostOwnership clear the marks later.
		Transferable transferable = new PageTransfer(notesBean).createTransferable(thumbList);
		((PageTransfer.PageTransferable) transferable).setOperation(operation);

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Clipboard clipboard = toolkit.getSystemClipboard();
		clipboard.setContents(transferable, this);
	}

	private void pasteFromClipboard() {
		// get page index at which to paste
		int pasteIndex = 0;

		// With selection {3, 5} and insertAfterSelection true the paste index is 4; with no
		// selection it stays 0.
		int[] selectedIndices = thumbList.getSelectedIndices();
		if ((selectedIndices != null) && (selectedIndices.length > 0)) {
			pasteIndex = selectedIndices[0];
			pasteIndex += insertAfterSelection ? 1 : 0;
		}

		// Marked thumbnails mean a cut from this same list, which becomes a move of those pages
		// without reading the clipboard.
		if (hasSelection()) {
			moveSelectedPages(pasteIndex);
		} else {
			Transferable transferable;
			transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

			PDFPage[] pages = getPagesFromTransferable(transferable);
			if (pages == null)
				return;

			try {
				// Pages already in this document are inserted again by insertPagesInDocument;
				// pages from another document are copied by insertPagesCopy, after a confirmation
				// when they were cut.
				if (pages[0].getDocument() == notesBean.getDocument())
					insertPagesInDocument(pages, pasteIndex);
				else {
					try {
						if (transferable.isDataFlavorSupported(PageTransfer.OPERATION_FLAVOR)
								&& ((Integer) transferable.getTransferData(PageTransfer.OPERATION_FLAVOR))
										.intValue() == 2) {
							if (confirmDeletePages(false, true, pages.length) != JOptionPane.YES_OPTION)
								return;
						}
					} catch (Exception e) {
						// We are checking the delete operation only here, if we can not determine the operation
						// we process the paste as a 'copy'
					}

					insertPagesCopy(pages, pasteIndex);
				}
			} catch (PDFException e) {
				notesBean.showError(null, e);
			}

			// After a cut from another document, the source pages are deleted there; errors during
			// that deletion are ignored.
			if (transferable.isDataFlavorSupported(PageTransfer.OPERATION_FLAVOR)) {
				try {
					boolean isCutOperation = (((Integer) transferable.getTransferData(PageTransfer.OPERATION_FLAVOR))
							.intValue() == 2);
					if (isCutOperation && pages[0].getDocument() != notesBean.getDocument()) {
						for (int i = 0; i < pages.length; i++) {
							pages[i].getDocument().deletePage(pages[i].getPageIndex());
						}
					}
				} catch (Exception e) {
					// If anything goes wrong in deleting the old pages don't do anything.
				}
			}
		}
	}

	/**
	 * Moves the marked pages to atPage; marks are read from the model items, so they hold across
	 * selection changes made after the cut.
	 */
	private void moveSelectedPages(int atPage) {
		Vector selectedPages = new Vector();

		// get selected pages
		for (int i = 0; i < thumbList.getModel().getSize(); i++) {
			if (((ThumbnailItem) thumbList.getModel().getElementAt(i)).isMarked()) {
				selectedPages.add(Integer.valueOf(i));
			}
		}

		// do nothing when pasting onto one of the marked pages
		if (!selectedPages.contains(atPage - (insertAfterSelection ? 1 : 0))) {
			// Example: marked {1, 2}, first selected page 4 and insert-after give atPage 5; page 4
			// is not marked, so the move goes ahead.
			int[] selectedPageIndices = new int[selectedPages.size()];
			for (int i = 0; i < selectedPageIndices.length; i++) {
				selectedPageIndices[i] = ((Integer) selectedPages.get(i)).intValue();
			}

			if (isContiguous(selectedPageIndices)) {
				// A forward contiguous move lands one lower because the block's own pages leave
				// the positions before it: atPage 5 becomes 4, and moveContiguousPages({1, 2}, 4)
				// leaves the pages at 3 and 4.
				if (atPage >= selectedPageIndices[0])
					atPage--;
				moveContiguousPages(selectedPageIndices, atPage);
			} else {
				movePages(selectedPageIndices, atPage);
			}
		}
	}

	/**
	 * Builds the menu once and wires each item to this listener with its command; every call
	 * refreshes the permission-based enabling. The popup listener is removed and added again when
	 * it is not last in the list, which puts this class back at the end.
	 */
	public ThumbnailContextMenu getContextMenu() {
		if (contextMenu == null) {
			contextMenu = createContextMenu();

			contextMenu.getInsertPageMenuItem().addActionListener(this);
			contextMenu.getInsertPageMenuItem().setActionCommand(insertCommand);

			contextMenu.getDeletePageMenuItem().addActionListener(this);
			contextMenu.getDeletePageMenuItem().setActionCommand(DELETE_COMMAND);

			contextMenu.getCutPageMenuItem().addActionListener(this);
			contextMenu.getCutPageMenuItem().setActionCommand(cutCommand);

			contextMenu.getCopyPageMenuItem().addActionListener(this);
			contextMenu.getCopyPageMenuItem().setActionCommand(copyCommand);

			contextMenu.getPastePageMenuItem().addActionListener(this);
			contextMenu.getPastePageMenuItem().setActionCommand(pasteCommand);

			contextMenu.getRotateCw90MenuItem().addActionListener(this);
			contextMenu.getRotateCw90MenuItem().setActionCommand(ROTATE_CW90_COMMAND);

			contextMenu.getRotate180MenuItem().addActionListener(this);
			contextMenu.getRotate180MenuItem().setActionCommand(rotate180Command);

			contextMenu.getRotateCcw90MenuItem().addActionListener(this);
			contextMenu.getRotateCcw90MenuItem().setActionCommand(ROTATE_CCW90_COMMAND);

			contextMenu.getFlattenCommentsMenuItem().addActionListener(this);
			contextMenu.getFlattenCommentsMenuItem().setActionCommand(flattenCommentsCommand);

			contextMenu.getDeleteCommentsMenuItem().addActionListener(this);
			contextMenu.getDeleteCommentsMenuItem().setActionCommand(deleteCommentsCommand);
		}

		updateMenuState();

		PopupMenuListener l[] = contextMenu.getPopupMenu().getPopupMenuListeners();
		if (l != null && l.length > 0 && l[l.length - 1] != this) {
			contextMenu.getPopupMenu().removePopupMenuListener(this);
			contextMenu.getPopupMenu().addPopupMenuListener(this);
		}

		return contextMenu;
	}

	/**
	 * With no document every item stays enabled; otherwise insert, delete, cut, copy, paste and
	 * the three rotations follow the assemble permission. Comment items are set in
	 * popupMenuWillBecomeVisible.
	 */
	public void updateMenuState() {
		boolean isStatePermitted = true;
		if (notesBean.getDocument() != null) {
			isStatePermitted = notesBean.getDocument().getPDFPermissions().isAssembleDocumentAllowed(true);
		}

		// depending on permission, enable/disable the menu item
		contextMenu.getInsertPageMenuItem().setEnabled(isStatePermitted);
		contextMenu.getDeletePageMenuItem().setEnabled(isStatePermitted);
		contextMenu.getCutPageMenuItem().setEnabled(isStatePermitted);
		contextMenu.getCopyPageMenuItem().setEnabled(isStatePermitted);
		contextMenu.getPastePageMenuItem().setEnabled(isStatePermitted);

		contextMenu.getRotateCw90MenuItem().setEnabled(isStatePermitted);
		contextMenu.getRotate180MenuItem().setEnabled(isStatePermitted);
		contextMenu.getRotateCcw90MenuItem().setEnabled(isStatePermitted);
	}

	/**
	 * Factory hook; a subclass can return its own menu, which getContextMenu then wires.
	 */
	protected ThumbnailContextMenu createContextMenu() {
		return new ThumbnailContextMenu(notesBean);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Every command needs a valid selected index; with nothing selected, getSelectedIndex
		// gives -1 and the action is dropped.
		ThumbnailList thumbList = (ThumbnailList) notesBean.getThumbnailPanel().getThumbList();
		int pageIndex = thumbList.getSelectedIndex();

		// Check if we have a valid page index
		if (pageIndex < 0 || pageIndex >= thumbList.getThumbModel().getSize())
			return;

		if (e.getActionCommand() == insertCommand) {
			insertPageSameSize(pageIndex);
		} else if (e.getActionCommand() == DELETE_COMMAND) {
			deleteSelectedPages();
		} else if (e.getActionCommand() == cutCommand) {
			cutSelectedPages();
		} else if (e.getActionCommand() == copyCommand) {
			transferSelectedPages(1);
		} else if (e.getActionCommand() == pasteCommand) {
			pasteFromClipboard();
		} else if (e.getActionCommand() == ROTATE_CW90_COMMAND) {
			rotatePages(90);
		} else if (e.getActionCommand() == rotate180Command) {
			rotatePages(180);
		} else if (e.getActionCommand() == ROTATE_CCW90_COMMAND) {
			rotatePages(-90);
		} else if (e.getActionCommand() == flattenCommentsCommand) {
			flattenComments();
		} else if (e.getActionCommand() == deleteCommentsCommand) {
			deleteAnnotations();
		}
	}

	/**
	 * Returns the thumbnail list of the bean's thumbnail panel.
	 */
	private ThumbnailList getThumbList2(PDFNotesBean theBean) {
		// Reads the list from the bean's thumbnail panel on each call rather than using the
		// thumbList field set in the constructor.
		return (ThumbnailList) notesBean.getThumbnailPanel().getThumbList();
	}

	/**
	 * Show the thumbnail list specific context menu, i.e., in thumbnail mode.
	 * 
	 * @param location
	 */
	private void showContextMenu(Point location) {
		ThumbnailList thumbList = getThumbList2(notesBean);

		if (dragEnabled) {
			getContextMenu().getPopupMenu().show(thumbList, location.x, location.y);
		}

		// If the clicked cell is outside the current selection, it alone becomes the selection
		// that the menu actions read; the saved selection is restored when the menu closes.
		// locationToIndex returns the nearest cell, and -1 only for an empty list.
		int index = thumbList.locationToIndex(location);

		savedSelection = this.thumbList.getSelectedIndices();

		boolean found = false;
		for (int i = 0; i < savedSelection.length; i++) {
			if (savedSelection[i] == index) {
				found = true;
			}
		}

		if (!found && index >= 0) {
			if (dragEnabled) {
				thumbList.setSelectionPainted(false);
			}
			thumbList.setSelectedIndex(index);
			thumbList.setSelectionPainted(true);
		}
	}

	/****************************************************
	 * MouseListener Implementation
	 ****************************************************/

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// The popup trigger is checked on both press and release because platforms differ in which
		// event carries it.
		if (e.isPopupTrigger()) {
			showContextMenu(e.getPoint());
		}
	}

	/**
	 * Shows the context menu when the release is a popup trigger.
	 * 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showContextMenu(e.getPoint());
		}
	}

	/**
	 * Keeps the list's own drag gesture and this class's flag in step; the flag also gates the
	 * menu, drops and editing keys.
	 */
	public void setDragEnabled2(boolean enableDrag) {
		getThumbList2(notesBean).setDragEnabled(enableDrag);
		dragEnabled = enableDrag;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	/****************************************************
	 * DropTargetListener Implementation
	 ****************************************************/

	/**
	 * Drag enters this panel of the frame
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		// clear any existing drop marker
		thumbList.paintImmediately(dropMarkerBounds.getBounds());

		// figure out what we are dragging
		DropTargetDropEvent dtdeDummy = new DropTargetDropEvent(dtde.getDropTargetContext(), dtde.getLocation(), 0, 0);
		// The transferable is read from a DropTargetDropEvent built on the same context and
		// location as the drag event.
		Transferable transferable = dtdeDummy.getTransferable();

		// Page-flavor data records the dragged indices, whether they belong to this document and
		// whether they are contiguous, so dragOver need not read the transferable on every move.
		if (transferable.isDataFlavorSupported(PageTransfer.PAGES_FLAVOR)) {
			PDFPage[] pages = getPagesFromTransferable(transferable);
			draggedIndices = new int[pages.length];
			for (int i = 0; i < draggedIndices.length; i++) {
				draggedIndices[i] = pages[i].getPageIndex();
			}
			sameDocument = (pages[0].getDocument() == notesBean.getDocument());
			draggedContiguous = isContiguous(draggedIndices);
			return;
		}

		// Handle external source
		// Create a DataFlavor object for URL list
		DataFlavor urlListFlavor = null;
		try {
			// text/uri-list is the standard MIME type for a list of URIs; if the flavor cannot be
			// built, URI lists are simply not checked.
			urlListFlavor = new DataFlavor("text/uri-list;class=java.lang.String");
		} catch (ClassNotFoundException ignored) {
		}

		try {
			// External drags are accepted outright when ScaleProvider allows external drops;
			// otherwise at least one file must have a supported extension. Any failure while
			// reading the data rejects the drag and is logged.
			if (ScaleProvider.isExternalDropAllowed()) {
				externalDragAccepted = true;
			} else {
				if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					// source is a list of files
					List list = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
					externalDragAccepted = acceptsFileList(list);
				} else if (urlListFlavor != null && transferable.isDataFlavorSupported(urlListFlavor)) {
					// source is a URI list, parse it into files
					String val = (String) transferable.getTransferData(urlListFlavor);
					List list = parseUriList(val);
					externalDragAccepted = acceptsFileList(list);
				} else {
					externalDragAccepted = false;
				}
			}
		} catch (Throwable e) {
			externalDragAccepted = false;
			ErrorLogger.log(e);
		}
	}

	/**
	 * Check whether a list of files contains files we can work with
	 * 
	 * @param filelist
	 * @return true if the list contains files that can be imported
	 */
	private boolean acceptsFileList(List filelist) {
		// Returns true at the first file with a supported lowercased extension, so [notes.txt,
		// scan.pdf] is accepted if pdf is supported; a null or empty list is refused.
		if (filelist != null) {
			for (int i = 0; i < filelist.size(); i++) {
				File f = (File) filelist.get(i);
				String extension = FileUtil.getExtension(f);
				if (extension != null && isSupportedExtension(extension.toLowerCase())) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Drag exits this panel of the frame
	 */
	public void dragExit(DropTargetEvent dte) {
		// clear the drop marker
		thumbList.paintImmediately(dropMarkerBounds.getBounds());

		// With both reset, a later dragOver rejects until dragEnter records new data.
		draggedIndices = null;
		externalDragAccepted = false;
	}

	/**
	 * This isn't implemented
	 */
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/**
	 * Returns a PDFPage[] from the given Transferable.
	 * 
	 * @param transferable
	 * @return Array of PDFPages or null if error.
	 */
	private PDFPage[] getPagesFromTransferable(Transferable transferable) {
		try {
			if (transferable == null)
				return null;

			// Create a DataFlavor object for URL list
			DataFlavor urlListFlavor = null;
			try {
				urlListFlavor = new DataFlavor("text/uri-list;class=java.lang.String");
			} catch (ClassNotFoundException ignored) {
			}

			List list = null;

			// see if we can import a list of pages from another PDFNotes doc
			if (transferable.isDataFlavorSupported(PageTransfer.PAGES_FLAVOR)) {
				Object data;
				data = transferable.getTransferData(PageTransfer.PAGES_FLAVOR);
				if (data instanceof PDFPage[])
					return (PDFPage[]) data;
				else
					return null;
			} else if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				list = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
			} else if (urlListFlavor != null && transferable.isDataFlavorSupported(urlListFlavor)) {
				String data = (String) transferable.getTransferData(urlListFlavor);
				list = parseUriList(data);
			}
			if (list == null)
				return null;

			// File and URI lists are opened as documents and their pages returned; I/O and flavor
			// errors give null, which callers treat as nothing to paste or drop.
			return getPagesFromFiles(list);
		} catch (IOException ignored) {
		} catch (UnsupportedFlavorException ignored) {
		}

		return null;
	}

	/**
	 * Draws the drop marker while a drag moves over the list
	 */
	public void dragOver(DropTargetDragEvent dtde) {
		if (!dragEnabled) {
			dtde.rejectDrag();
		}

		Point location = dtde.getLocation();

		// scroll if appropriate
		autoScroll(location);

		// continue only when the drag point has changed
		if (location.equals(lastDropPoint))
			return;
		else
			lastDropPoint = location;

		int index = 0;
		boolean isContiguous = true;
		boolean isSameDocument;

		// A drag without page data relies on the external-drop decision from dragEnter and is
		// handled as coming from another document.
		if (draggedIndices == null) {
			if (!externalDragAccepted) {
				dtde.rejectDrag();
				thumbList.paintImmediately(dropMarkerBounds.getBounds());
				return;
			}
			isSameDocument = false;
		} else {
			isContiguous = draggedContiguous;
			isSameDocument = sameDocument;
		}

		index = thumbList.locationToIndex(location);

		// special case when dropping at end of the list
		if (!isContiguous || !isSameDocument) {
			if (index == thumbList.getModel().getSize() - 1) {
				Rectangle lastItemBounds = thumbList.getCellBounds(
						thumbList.getModel().getSize() - 1,
						thumbList.getModel().getSize() - 1);
				if (isVerticalLayout()) {
					if (location.getY() > lastItemBounds.getY() + lastItemBounds.getHeight() / 2) {
						index++;
					}
				} else {
					if (location.getX() > lastItemBounds.getX() + lastItemBounds.getWidth() / 2) {
						index++;
					}
				}
			}
		}

		// determine whether draggedIndices contains index
		boolean containsIndex = true;

		// containsIndex expects the dragged indices in ascending order; without page data the flag
		// stays true, but the rejection below also needs same-document data.
		if (draggedIndices != null)
			containsIndex = containsIndex(draggedIndices, index);
		boolean isBefore = draggedIndices != null && draggedIndices[0] >= index;

		// pages of this document dragged forward get the marker after the cell
		boolean isMoveForward = isSameDocument && !isBefore;

		// if current selection is contiguous and contains index, we cannot insert
		// there
		if (isContiguous && containsIndex && isSameDocument) {
			thumbList.paintImmediately(dropMarkerBounds.getBounds()); // clear previous drop marker
			dtde.rejectDrag();
			return;
		}

		// Same target as the marker already painted, so nothing is redrawn.
		if (index == lastDropIndex)
			return;
		else
			lastDropIndex = index;

		// figure out where to put the drop marker
		int drawX = 0, drawY = 0, width = 0, height = 0;

		Rectangle bounds = null;

		// The marker is a 2-pixel line along the top edge of the target cell in a vertical list,
		// or its left edge in a horizontal one; a contiguous forward move within the document
		// draws it on the far edge.
		if (index < thumbList.getModel().getSize()) {
			bounds = thumbList.getCellBounds(index, index);
			if (isVerticalLayout() && index == thumbList.getModel().getSize() - 1) {
				// shrink the last cell by one pixel
				bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight() - 1);
			}
		} else {
			// An index equal to the list size has no cell, so the previous cell is shifted past
			// itself: a last cell at y 400 and height 120 puts the line at y 519.
			bounds = thumbList.getCellBounds(index - 1, index - 1);
			if (isVerticalLayout()) { // special case for last drop point
				// we draw the caret below the thumbnail
				bounds.setRect(
						bounds.getX(),
						bounds.getY() + bounds.getHeight() - 1,
						bounds.getWidth(),
						bounds.getHeight());
			} else {
				// we draw the caret next to the thumbnail
				bounds.setRect(bounds.getX() + bounds.getWidth(), bounds.getY(),
						bounds.getWidth(), bounds.getHeight());
			}
		}

		if (isVerticalLayout()) {
			drawX = bounds.x;
			drawY = bounds.y;
			if (isMoveForward && isContiguous)
				drawY += (int) bounds.getHeight();
			width = (int) bounds.getWidth();
			height = 2;
		} else {
			drawX = bounds.x;
			drawY = bounds.y;
			if (isMoveForward && isContiguous)
				drawX += (int) bounds.getWidth();
			width = 2;
			height = (int) bounds.getHeight();
		}

		// paint the marker line
		thumbList.paintImmediately(dropMarkerBounds.getBounds()); // clear previous drop marker
		// Painted with the list's Graphics outside its paint method, so it disappears on the next
		// repaint of those bounds.
		Graphics2D g2 = (Graphics2D) thumbList.getGraphics();
		dropMarkerBounds.setRect(drawX, drawY, width, height);
		g2.setColor(dropMarkerColor);
		g2.fill(dropMarkerBounds);

		dtde.acceptDrag(dtde.getDropAction());
	}

	/**
	 * And lastly, when a drop occurs
	 */
	public void drop(DropTargetDropEvent dtde) {
		if (!dragEnabled) {
			dtde.rejectDrop();
			return;
		}

		// Drag state is reset first, so the next drag starts from dragEnter whatever happens
		// below.
		draggedIndices = null;
		externalDragAccepted = false;

		// ensure the drop is acceptable
		dtde.acceptDrop(dtde.getDropAction());

		// clear the drop marker
		thumbList.paintImmediately(dropMarkerBounds.getBounds());

		PDFPage[] pages = getPagesFromTransferable(dtde.getTransferable());
		if (pages == null || pages.length == 0) {
			dtde.dropComplete(false);
			return;
		}

		PDFDocument doc = pages[0].getDocument();
		boolean isSameDocument = (doc == notesBean.getDocument());

		// determine which page is dragged
		int[] dragIndices = new int[pages.length];
		for (int i = 0; i < dragIndices.length; i++) {
			dragIndices[i] = pages[i].getPageIndex();
		}

		Point location = dtde.getLocation();
		int index = thumbList.locationToIndex(location);

		// When every page of another document is dropped, its embedded files are added to this
		// document as well; each failure is logged and the rest continue.
		if (!isSameDocument && doc.getPageCount() == pages.length) {
			for (IEmbeddedFile embeddedFile : doc.getEmbeddedFiles()) {
				try {
					((PDFDocument) notesBean.getDocument()).addEmbeddedFile(embeddedFile, false);
				} catch (Throwable t) {
					ErrorLogger.log(t);
				}
			}
		}

		// special case when dropping at end of the list
		if (!isContiguous(dragIndices) || !isSameDocument) {
			// Same end-of-list rule as in dragOver, so the drop lands where the marker was drawn.
			if (index == thumbList.getModel().getSize() - 1) {
				Rectangle lastItemBounds = thumbList.getCellBounds(
						thumbList.getModel().getSize() - 1,
						thumbList.getModel().getSize() - 1);
				if (isVerticalLayout()) {
					if (location.getY() > lastItemBounds.getY() + lastItemBounds.getHeight() / 2) {
						index++;
					}
				} else {
					if (location.getX() > lastItemBounds.getX() + lastItemBounds.getWidth() / 2) {
						index++;
					}
				}
			}
		}

		// perform the drop
		try {
			// Cross-document page data dropped with the copy bit set goes to
			// movePagesAcrossDocuments, which deletes from the source after a prompt; other
			// cross-document drops, such as files, are copied in. Within the document a contiguous
			// block or scattered pages are moved.
			if (!isSameDocument) // pages from another document
			{
				boolean isPagesFlavor = dtde.getTransferable().isDataFlavorSupported(PageTransfer.PAGES_FLAVOR);

				if ((dtde.getDropAction() & DnDConstants.ACTION_COPY) == DnDConstants.ACTION_COPY && isPagesFlavor) {
					movePagesAcrossDocuments(doc, pages, index);
				} else {
					insertPagesCopy(pages, index);
				}
			} else if (isContiguous(dragIndices)) {
				moveContiguousPages(dragIndices, index);
			} else {
				movePages(dragIndices, index);
			}
		} catch (PDFException e) {
			dtde.dropComplete(false);
			notesBean.showError(null, e);
		}

		dtde.dropComplete(true);
	}

	private void movePagesAcrossDocuments(PDFDocument doc, PDFPage[] pages, int atPage) throws PDFException {
		// Prevent removing all pages from the document
		if (pages.length >= doc.getPageCount())
			return;

		// Copies are inserted first, and source pages are deleted only afterwards, each by its
		// index at the time of deletion.
		if (confirmDeletePages(true, true, pages.length) != JOptionPane.YES_OPTION)
			return;

		// Insert the pages from the old document
		insertPagesCopy(pages, atPage);

		// Delete pages from old document
		for (int i = 0; i < pages.length; i++)
			doc.deletePage(pages[i].getPageIndex());
	}

	private void insertPagesCopy(PDFPage[] pages, int atPage) throws PDFException {
		PDFDocument cpdDoc = (PDFDocument) notesBean.getDocument();

		if (cpdDoc == null)
			return;

		final int[] newIndices = new int[pages.length];
		// Inserting from last to first at the same index keeps the original order: pages A, B, C
		// inserted at 2 end up at 2, 3 and 4, which is what newIndices records.
		for (int i = pages.length - 1; i >= 0; i--) {
			PDFDocumentAccess.insertPage(cpdDoc, pages[i], atPage, isCopyOnPaste());
			newIndices[i] = atPage + i;
		}

		// The new pages are selected later on the event queue.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				thumbList.setSelectedIndices(newIndices);

			}
		});
	}

	private void movePages(int[] draggedIndices, int toIndex) {
		try {
			clearSelection2();
			PDFDocument doc = (PDFDocument) notesBean.getDocument();
			if (doc == null) {
				return;
			}

			int counter = 0;
			int[] selectedIndices = new int[draggedIndices.length];
			// Scattered pages are gathered around toIndex one at a time: pages before it each go
			// to toIndex - 1, shifted by the i moves already made, and pages after it go to
			// toIndex plus the count already placed. For [1, 4] to 3, page 1 goes to 2, page 4
			// goes to 3, and the selection becomes {2, 3}.
			for (int i = 0; i < draggedIndices.length; i++) {
				if (draggedIndices[i] == toIndex) {
					counter++;
					selectedIndices[i] = toIndex;
				} else if (draggedIndices[i] < toIndex) {
					// adjust page number by number of pages already moved
					doc.movePage(draggedIndices[i] - i, toIndex - 1);
					selectedIndices[i] = toIndex - 1 - i;
				} else {
					doc.movePage(draggedIndices[i], toIndex + counter);
					selectedIndices[i] = toIndex + counter;
					counter++; // next page goes after this one
				}
			}

			thumbList.setSelectedIndices(selectedIndices);

		} catch (PDFException pdfE) {
			notesBean.showError(null, pdfE);
		}
	}

	/*
	 * Moves a contiguous block of pages to the given index.
	 * 
	 * @param selectedIndices
	 * 
	 * @param index
	 */
	private void moveContiguousPages(int[] selectedIndices, int index) {
		clearSelection2();
		PDFDocument doc = (PDFDocument) notesBean.getDocument();
		if (doc == null) {
			return;
		}

		boolean isMoveForward = true;
		// A block that starts at or after the target moves backward. Forward moves place the last
		// page first and step down; backward moves place the first page first and step up, so {4,
		// 5} to 1 ends at 1 and 2.
		if (selectedIndices[0] >= index) {
			isMoveForward = false;
		}

		int[] newIndices = new int[selectedIndices.length];
		if (isMoveForward) {
			for (int i = selectedIndices.length - 1; i >= 0; i--) {
				movePage(selectedIndices[i], index);
				newIndices[i] = index;
				index--;
			}
		} else {
			for (int i = 0; i < selectedIndices.length; i++) {
				movePage(selectedIndices[i], index);
				newIndices[i] = index;
				index++;
			}
		}

		thumbList.setSelectedIndices(newIndices);
	}

	private void insertPagesInDocument(PDFPage[] pages, int atPage) {
		PDFDocument doc = (PDFDocument) notesBean.getDocument();
		if (doc == null) {
			return;
		}

		int[] newIndices = new int[pages.length];
		// Each page goes to the next index in order, so pasting two pages at 3 selects {3, 4};
		// insertPage does not flag these inserts as copies.
		for (int i = 0; i < pages.length; i++) {
			insertPage(pages[i], atPage);
			newIndices[i] = atPage;
			atPage++;
		}

		thumbList.setSelectedIndices(newIndices);
	}

	private void autoScroll(Point mousePoint) {
		// locationToIndex gives -1 when the list is empty.
		if (thumbList.locationToIndex(mousePoint) < 0) // not over list so return
			return;

		Rectangle listBounds = thumbList.getBounds();
		Rectangle r = thumbList.getVisibleRect();
		// Near the top, the pointer's y plus the list's y in its parent is compared with the
		// margin; near the bottom, the distance from the pointer to the visible area's lower edge
		// is. Either way the visible rectangle shifts by 10 pixels and is scrolled into view.
		if (mousePoint.y + listBounds.y <= SCROLL_MARGIN) { // over top
			// scroll up
			r = thumbList.getVisibleRect();
			r.setBounds((int) r.getX(), (int) r.getY() - 10, (int) r.getWidth(), (int) r.getHeight());
			thumbList.scrollRectToVisible(r);
		} else if (r.height + r.y - mousePoint.y <= SCROLL_MARGIN) { // over bottom
			// scroll down
			r = thumbList.getVisibleRect();
			r.setBounds((int) r.getX(), (int) r.getY() + 10, (int) r.getWidth(), (int) r.getHeight());
			thumbList.scrollRectToVisible(r);
		}
	}

	/**
	 * Returns true if the layout of the list is vertical, false if horizontal.
	 */
	private boolean isVerticalLayout() {
		// A second cell with a larger x than the first means cells flow sideways; lists with fewer
		// than two items count as vertical.
		if (thumbList.getThumbModel().getSize() < 2)
			return true;

		Rectangle cell = thumbList.getCellBounds(0, 0);
		if (thumbList.getCellBounds(1, 1).x > cell.x) // must be horizontal
			return false;
		else
			return true;
	}

	/**
	 * Return whether an int array contains a range of integers.
	 */
	private boolean isContiguous(int[] array) {
		// Each element must be its predecessor plus one: {3, 4, 5} passes, {3, 5} and {5, 4} fail,
		// and empty or single-element arrays pass.
		if (array.length > 1) {
			for (int i = 0; i < array.length - 1; i++) {
				if (array[i] + 1 != array[i + 1]) // not in range
				{
					return false;
				}
			}

			return true;
		}

		return true;
	}

	/**
	 * Expects ascending order and stops at the first element above the index: for {2, 4, 7} and 3
	 * it returns false at 4.
	 */
	private boolean containsIndex(int[] array, int index) {
		for (int i = 0; i < array.length; i++) {
			if (index == array[i])
				return true;
			if (index < array[i])
				return false;
		}

		return false;
	}

	/**
	 * Paste is possible with marked thumbnails or with clipboard contents that yield pages; for
	 * file lists this check opens the documents to find out.
	 */
	private boolean canPaste() {
		Transferable trans = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		if (getPagesFromTransferable(trans) == null && !hasSelection())
			return false;

		return true;
	}

	/**
	 * Checks for the annotation flavor, not for page data; keyPressed uses it to hand the paste
	 * shortcut to the bean's own paste.
	 */
	private boolean clipboardHasPages() {
		Transferable trans = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		return trans.isDataFlavorSupported(Annotation2.AnnotationTransferable.annotationFlavor);
	}

	/**
	 * Looks at cut marks on the thumbnail items, not at the list selection.
	 */
	private boolean hasSelection() {
		boolean selected = false;
		for (int i = 0; i < thumbList.getModel().getSize(); i++) {
			if (((ThumbnailItem) thumbList.getModel().getElementAt(i)).isMarked()) {
				selected = true;
				break;
			}
		}
		return selected;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		// Modifiers must equal the menu shortcut mask exactly, so adding Shift does not match.
		// Copy works even with dragging disabled; every other key below needs it enabled.
		if (e.getKeyCode() == KeyEvent.VK_C
				&& e.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
			transferSelectedPages(1);
			e.consume();
		} else if (dragEnabled) {
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				deleteSelectedPages();
				e.consume();
			} else if (e.getKeyCode() == KeyEvent.VK_X
					&& e.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
				cutSelectedPages();
				e.consume();
			} else if (e.getKeyCode() == KeyEvent.VK_V
					&& e.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
				// Page paste is tried first; otherwise annotation data on the clipboard goes to
				// the bean's paste.
				if (canPaste())
					pasteFromClipboard();
				else if (clipboardHasPages())
					notesBean.paste();
				e.consume();
			} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				clearSelection2();
			} else if (e.getKeyCode() == KeyEvent.VK_LEFT && !e.isShiftDown()) {
				e.consume();
				// Plain arrows collapse the selection to the single cell before its lowest or
				// after its highest index; shifted arrows move the lead by one while keeping the
				// anchor, within the list bounds.
				int anchorIndex = thumbList.getMinSelectionIndex();
				if (anchorIndex > 0) {
					thumbList.setSelectedIndex(anchorIndex - 1);
				}
			} else if (e.getKeyCode() == KeyEvent.VK_RIGHT && !e.isShiftDown()) {
				e.consume();
				int anchorIndex = thumbList.getMaxSelectionIndex();
				if (anchorIndex < thumbList.getModel().getSize() - 1) {
					thumbList.setSelectedIndex(anchorIndex + 1);
				}
			} else if (e.getKeyCode() == KeyEvent.VK_LEFT && e.isShiftDown()) {
				e.consume();
				ListSelectionModel model = thumbList.getSelectionModel();
				int anchorIndex = model.getAnchorSelectionIndex();
				int leadIndex = model.getLeadSelectionIndex() - 1;
				if (leadIndex >= 0) {
					thumbList.setSelectionInterval(anchorIndex, leadIndex);
				}
			} else if (e.getKeyCode() == KeyEvent.VK_RIGHT && e.isShiftDown()) {
				e.consume();
				ListSelectionModel model = thumbList.getSelectionModel();
				int anchorIndex = model.getAnchorSelectionIndex();
				int leadIndex = model.getLeadSelectionIndex() + 1;
				if (leadIndex < thumbList.getModel().getSize()) {
					thumbList.setSelectionInterval(anchorIndex, leadIndex);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * This routine resets all Thumbnails to unmarked state.
	 */
	private void clearSelection2() {
		// Clears cut marks only; the list selection stays, and the repaint removes the marks from
		// view.
		for (int i = 0; i < thumbList.getModel().getSize(); i++) {
			((ThumbnailItem) thumbList.getModel().getElementAt(i)).setMarked(false);
		}
		thumbList.repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard,
	 * java.awt.datatransfer.Transferable)
	 */
	public void lostOwnership(Clipboard clipboard, Transferable transferable) {
		// Another owner replaced the cut pages on the clipboard, so the marks are dropped and a
		// later paste no longer moves those pages.
		clearSelection2();
	}

	/**
	 * Splits on CR and LF, skips lines starting with #, and keeps each line that parses as a file
	 * URI; a comment line followed by two file URIs yields two Files. Malformed or non-file URIs
	 * are skipped.
	 */
	private static List parseUriList(String data) {
		List list = new ArrayList(1);
		StringTokenizer st = new StringTokenizer(data, "\r\n");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.startsWith("#")) { // comment line, ignore
				continue;
			}
			try {
				URI uri = new URI(token);
				list.add(new File(uri));
			} catch (URISyntaxException e) {
				// malformed URI
			} catch (IllegalArgumentException e) {
				// the URI is not a usable file URI
			}
		}

		return list;
	}

	private PDFPage[] getPagesFromFiles(List aFileList) {
		PDFPage[] pages = null;

		if ((aFileList != null) && (aFileList.size() > 0)) {
			PDFDocument doc = null;
			// The first file that opens becomes the base document and later ones are appended to
			// it, so the result holds all their pages in list order; files that fail to open are
			// skipped silently, and if none opens the result is null.
			for (int i = 0; i < aFileList.size(); i++) {
				if (aFileList.get(i) instanceof File) {
					File f = (File) aFileList.get(i);
					String extension = FileUtil.getExtension(f);
					if (extension != null) {
						extension = extension.toLowerCase();
					}

					try {
						PDFDocument otherDoc;
						if (ObjectUtils.equal(extension, "pdf")) {
							// JavaScript is turned off only while each dropped PDF opens.
							// The previous enabler is restored in finally, even if opening
							// throws.
							IJavaScriptEnabler jse = JavaScriptSettings.getJSEnabler();
							JavaScriptSettings.setJSEnabler(new JavaScriptEnabler(false));
							try {
								otherDoc = DocumentFactory.openPdf(notesBean, f.getAbsolutePath(), notesBean);
							} finally {
								JavaScriptSettings.setJSEnabler(jse);
							}
						} else {
							// Other types go through openDocument, which a subclass can override
							// together with isSupportedExtension.
							otherDoc = openDocument(f);
						}
						if (doc == null) {
							doc = otherDoc;
						} else {
							PDFDocumentAccess.appendDocument(doc, otherDoc, isCopyOnPaste());
						}
					} catch (Exception e) {
					}
				}
			}

			if (doc != null) {
				pages = new PDFPage[doc.getPageCount()];
				for (int i = 0; i < pages.length; i++) {
					pages[i] = doc.getPage(i);
				}
			}
		}

		return pages;
	}

	protected PDFDocument openDocument(File aFile) throws PDFException, IOException {
		return DocumentFiles.open(aFile, null, notesBean);
	}

	/**
	 * Receives the extension already lowercased by acceptsFileList.
	 */
	protected boolean isSupportedExtension(String ext) {
		return DocumentFiles.isSupported(ext);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Runs each time the menu opens: the flatten and delete-comment items follow
		// AnnotationTools, flatten also needs the change-document permission, and paste is enabled
		// only when canPaste finds something.
		getContextMenu().getFlattenCommentsMenuItem().setVisible(AnnotationTools.isFlatteningEnabled());
		getContextMenu().getFlattenCommentsMenuItem().setEnabled(
				notesBean.getDocument().getPDFPermissions().isChangeDocumentAllowed(true));
		getContextMenu().getDeleteCommentsMenuItem().setVisible(AnnotationTools.isDeleteEnabled());
		getContextMenu().getFlattenSeparator().setVisible(
				AnnotationTools.isFlatteningEnabled() || AnnotationTools.isDeleteEnabled());

		getContextMenu().getPastePageMenuItem().setEnabled(canPaste());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// restore the saved selection once pending events have been handled
		SwingUtilities.invokeLater(new Runnable() {

			// Replaces whatever selection the menu click made with the savedSelection captured in
			// showContextMenu.
			public void run() {
				getThumbList2(notesBean).clearSelection();
				if (savedSelection != null) {
					getThumbList2(notesBean).setSelectedIndices(savedSelection);
				}
			}

		});
	}

	/**
	 * Determines whether Copy on Paste should be used when pasting pages
	 */
	protected boolean isCopyOnPaste() {
		// Passed to inserts from other documents and to appends of dropped files; this class
		// returns true.
		return true;
	}

	/**
	 * Drag Event
	 */
	public void dragMouseMoved(DragSourceDragEvent dsde) {
	}

	/**
	 * Drag Event - Enter
	 */
	public void dragEnter(DragSourceDragEvent dsde) {
		// Hides the context menu once a drag starts; the cursor is updated only for page data.
		getContextMenu().getPopupMenu().setVisible(false);

		if (dsde.getDragSourceContext().getTransferable().isDataFlavorSupported(PageTransfer.PAGES_FLAVOR)) {
			updateDragCursor(dsde);
		}
	}

	/**
	 * Drag Event - over
	 */
	public void dragOver(DragSourceDragEvent dsde) {
	}

	/**
	 * Drag Event - action changed
	 */
	public void dropActionChanged(DragSourceDragEvent dsde) {
		if (dsde.getDragSourceContext().getTransferable().isDataFlavorSupported(PageTransfer.PAGES_FLAVOR)) {
			updateDragCursor(dsde);
		}
	}

	/**
	 * Drag Event - exit
	 */
	public void dragExit(DragSourceEvent dse) {
		if (dse.getDragSourceContext().getTransferable().isDataFlavorSupported(PageTransfer.PAGES_FLAVOR)) {
			dse.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
		}
	}

	/**
	 * Drag Event - drop end
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	/**
	 * The screen location is converted into the source component's coordinates; inside the source
	 * list the move cursor is shown, and outside it the cursor follows the target and user
	 * actions.
	 */
	private void updateDragCursor(DragSourceDragEvent dsde) {
		boolean isOverSameDoc = false;

		Component c = dsde.getDragSourceContext().getComponent();
		Point p = dsde.getLocation();
		if (c != null && p != null) {
			SwingUtilities.convertPointFromScreen(p, c);
			isOverSameDoc = c.contains(p);
		}

		if (isOverSameDoc) {
			dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
		} else if (dsde.getTargetActions() == DnDConstants.ACTION_NONE) {
			dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
		} else if ((dsde.getUserAction() & DnDConstants.ACTION_COPY) == DnDConstants.ACTION_COPY) {
			dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
		} else if ((dsde.getUserAction() & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE) {
			dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
		}
	}

	/**
	 * Created once and reused, so the list and later callers share the same handler.
	 */
	protected ThumbnailTransferHandler getTransferHandler() {
		if (transferHandler == null) {
			transferHandler = new ThumbnailTransferHandler(notesBean);
		}
		return transferHandler;
	}

	/**
	 * Only changes where pastes land; pasteFromClipboard and moveSelectedPages read the flag at
	 * paste time.
	 */
	public void setInsertAfterSelection(boolean aInsertAfterSelection) {
		insertAfterSelection = aInsertAfterSelection;
	}

}
