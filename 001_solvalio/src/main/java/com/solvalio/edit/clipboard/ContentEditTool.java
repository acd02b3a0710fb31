/*
 * Lets the user select, move, resize, restack, copy, cut, paste and delete page content in the
 * editor, driven by mouse and key events on the viewer canvas. It has two modes, chosen by whether
 * the SelectionManager is active. In the active mode it builds overlay handles per visible page
 * (image frames and text block or line overlays) and hit-tests those. Otherwise it flattens the
 * current page's graphics operators into contentItems and hit-tests those items. Edits reported
 * through onPaintObject or accept set pendingEdit, and releaseCurrentPage or commit later writes
 * them back through PdfGraphicsFactory.commitEdits. start or attach must run first, because they
 * set selection and canvas; each press, drag and release cycle goes through dragMode and is reset
 * to crosshair at the end.
 */
package com.solvalio.edit.clipboard;

import com.solvalio.annotation.editor.AnnotationHandle;
import com.solvalio.annotation.editor.TextSelectionOverlay;
import com.solvalio.annotation.editor.EditableAnnotation;
import com.solvalio.annotation.editor.SelectionFrame;
import com.solvalio.annotation.editor.ResizableShapeEditor;
import com.solvalio.annotation.editor.TextAnnotationEditor3;
import com.solvalio.annotation.editor.SelectionHandle;
import com.solvalio.undo.PageUpdate;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdf.pageview.PageTool;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.text.extract.TextBlock;
import com.solvalio.pdf.text.extract.TextLine;
import com.solvalio.clipboard.SelectionManager;
import com.solvalio.clipboard.TargetListener;
import com.solvalio.clipboard.EditorEventListener;
import com.solvalio.pdf.content.extraction.QuadrilateralExtractor;
import com.solvalio.pdf.content.operators.OptionalContentCheck;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfEditor.panels.menu.ContextMenuHandler;
import com.solvalio.pdfNotes.IPDFListener;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.CommandEdit;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfProcess.redaction.FormContext;
import com.solvalio.pdfProcess.redaction.PaintObjectBuilder;
import com.solvalio.pdfProcess.redaction.FormXObjectFlattener;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfProcess.redaction.TextContent;
import com.solvalio.pdfProcess.redaction.ImageRedaction;
import com.solvalio.pdfProcess.redaction.ContentFlattener;
import com.solvalio.pdfProcess.redaction.PaintListener;
import com.solvalio.clipboard.TargetHolder;
import com.solvalio.clipboard.PageItemFactory;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JComponent;

// Tool for selecting and editing page content in the editor
public class ContentEditTool extends PageTool implements IPDFListener, IDocumentListener,
		PaintListener, TargetListener, EditorEventListener, MouseListener {
	
	// Cursor type of the handle being dragged; crosshair when nothing is dragged
	private int dragMode = Cursor.CROSSHAIR_CURSOR;
	/**
	 * pressX and pressY hold the press point and lastX and lastY the previous drag point;
	 * mouseDragged takes deltas from the last point and treats last equal to press as the first
	 * move.
	 */
	private int pressX, pressY, lastX, lastY;
	/**
	 * Drag totals: in move mode the sum of the deltas that the selection actually applied after
	 * clamping, in resize mode the raw mouse offset from the press point.
	 */
	private int totalDx, totalDy;
	/**
	 * Handle size at press; finishDrag divides the new size by it, so a width that goes from 100
	 * to 150 gives xscale 1.5.
	 */
	private Rectangle originalBounds;
	/**
	 * Page whose content is loaded; setCurrentPage reloads only when this differs from the
	 * requested page, and selectAnnots, pasteAt and loadPageItems overwrite it directly.
	 */
	private IPDFPage currentPage;
	/**
	 * Flattened paint objects of currentPage, in drawing order; null forces setCurrentPage to
	 * flatten again, and detach sets it back to null.
	 */
	private Vector<PaintObject> contentItems;
	private boolean active = false;
	/**
	 * True once an edit has touched the page and has not been committed; releaseCurrentPage
	 * commits only while this is set.
	 */
	private boolean pendingEdit = false;
	/**
	 * Gate for onPaintObject; start and detach both set it back to true.
	 */
	private boolean listenForEdits = true;
	
	private SelectionManager selection;
	/**
	 * Pages recorded by setPendingEdit while the selection is active; releasePages commits each
	 * entry. start creates a fresh list only when it also loads overlays.
	 */
	private List<IPDFPage> loadedPages;
	private ViewerPanel canvas;
	
	/**
	 * Starts a session with an empty selection flags string.
	 */
	public void attach(PDFViewerBean viewerBean, ViewerPanel canvas, SelectionManager selection) {
	    start(viewerBean, canvas, selection, "");
	}


	public void start(PDFViewerBean viewerBean, ViewerPanel canvas, SelectionManager selection, String selectionDesc) {
		// Both values are read before the selection is cleared and reflagged below, so they
		// describe the state on entry.
		boolean wasActive = active;
		boolean preserveSelection = selection.isActive();
		// Release the previous session unless the new selection is already active
		if (wasActive && !preserveSelection)
			detach();
		
		this.selection = selection;
		this.selection.clear();
		this.selection.setSelectionFlags(selectionDesc);
		super.attach(viewerBean, canvas);
		this.canvas = canvas;
		
		active = true;
		listenForEdits = true;
		// Listen for selection-change events
		this.selection.addSelectionListener(this);
		this.selection.addChangeListener(this);
		
		// Overlays are loaded only when the reflagged selection is active and the tool is not
		// restarting over a selection that was already active; in that case the earlier list and
		// overlays are kept.
		if (this.selection.isActive() && (!wasActive || !preserveSelection)) {
			loadedPages = new Vector<IPDFPage>();
			onPageChanged();
		}
	}
	
	/**
	 * Loads overlays for the shown page, and in page modes 2 and 3 also for its facing page. With
	 * page numbers starting at 1, page 4 pairs with 3 and page 5 of 7 with 6, while the last odd
	 * page, 7 of 7, loads alone.
	 */
	public void onPageChanged() {
		if (isActive() && selection.isActive()) {
			loadPageItems((PageViewPanel) viewer.getPageView(viewer.getPageNumber()));
			// Two-page modes also load the facing page
			if (viewer.getPageMode() == 2 || viewer.getPageMode() == 3) {
				boolean start = viewer.getPageNumber() % 2 == 0;
				if (start) {
					loadPageItems((PageViewPanel) viewer.getPageView(viewer.getPageNumber()-1));
				} else if (viewer.getPageCount() > viewer.getPageNumber()){
					loadPageItems((PageViewPanel) viewer.getPageView(viewer.getPageNumber() + 1));
				}
			}
		}
	}

	@Override
	public void deactivate() {
		// The active check keeps a second call from detaching and deactivating again.
		if (active) {
			detach();
			super.deactivate();
		}
	}
	
	/**
	 * Ends the session like deactivate, but also hides the canvas and removes the tool from it
	 * instead of calling the superclass.
	 */
	public void hideCanvas() {
		if (active) {
			detach();
			canvas.setVisible(false);
			canvas.setTool((DrawingTool)null);
		}
	}
	
	/**
	 * releaseCurrentPage must run before currentPage is nulled, because it commits
	 * getCurrentPage(); the overlays are cleared last.
	 */
	private void detach() {
		active = false;
		contentItems = null;
		selection.clear();
		releaseCurrentPage();
		listenForEdits = true;
		currentPage = null;
		setPendingEdit(false);
		selection.removeSelectionListener(this);
		selection.clearOverlays();
	}
		
	public boolean isActive() {
		return active;
	}
	
	/** Writes the pending edits into the page content. */
	public void commit() {
		if (selection != null)
			releaseCurrentPage();
	}

	public void clearSelection() {
		selection.clear();
	}
	
	public void setListenForEdits(boolean b) {
		listenForEdits = b;
	}
	
	/**
	 * Passing false only resets the flag. Passing true marks the document modified and, with an
	 * active selection, appends the current page to loadedPages without checking for an earlier
	 * entry.
	 */
	public void setPendingEdit(boolean b) {
		if (b) {
			PDFDocumentAccess.setDocumentModified((PDFDocument)viewer.getDocument(), true);
			if (selection.isActive())
				loadedPages.add(getCurrentPage());
		}
		pendingEdit = b;
	}
	
	//Edit all content on current page
	public void editCurrentPage() {
		// getPageView takes a page number starting at 1 and getIPage an index starting at 0, so
		// both refer to the shown page. The region is the whole page view in canvas coordinates,
		// so every item that intersects the page is selected; applySelection returns null on both
		// of its paths.
		JComponent component = viewer.getPageView(viewer.getPageNumber());
		IPDFPage page = viewer.getDocument().getIPage(viewer.getPageNumber()-1);
		
		try {
			clearSelectionArea(applySelection(page, component, new Rectangle2D.Double(component.getX(), component.getY(), component.getWidth(), component.getHeight()), false));
		} catch (PDFException err) {
			ErrorDialog.showError(viewer, getActionName(), err.getMessage(), err);
		} 
	}
	
	/**
	 * With an active selection every loaded page is released. Otherwise the current page's
	 * pending edits are committed; it stays the tool's page.
	 */
	private void releaseCurrentPage() {
		 if (selection.isActive())
			 releasePages();
		 else {
			 try {
				// The flag is cleared before the commit, so if commitEdits throws, the error is
				// only logged and the page is no longer treated as pending.
				if (getCurrentPage() != null && pendingEdit) {
					setPendingEdit(false);					
					PdfGraphicsFactory.commitEdits((PDFPage)getCurrentPage());
				}
			} catch (PDFException err) {
				ErrorLogger.log(err);
			}
		 }
	}
	
	/**
	 * A failure on one page is logged and the remaining pages are still committed; the list itself
	 * is kept.
	 */
	private void releasePages() {
		for (IPDFPage page : loadedPages) {
			try {
				PdfGraphicsFactory.commitEdits((PDFPage)page);
			} catch (PDFException err) {
				ErrorLogger.log(err);
			} 
		}
	}

	@Override
	public void mousePressed(MouseEvent event) {
		AnnotationHandle handle = findHandleAt(event.getX(), event.getY());
		if (handle == null) {
			if (event.isPopupTrigger())
				showPopup(event, null);
			else
				beginDrag(event);
		} else if (event.isPopupTrigger())
			showPopup(event, handle);
		else if (event.getButton() == MouseEvent.BUTTON1) {
			if (handle instanceof ResizableShapeEditor) {
				// A resizable shape reports the cursor type of the grip under the point, which may
				// be a resize cursor or the move cursor.
				dragMode = handleAt((ResizableShapeEditor) handle, event.getX(), event.getY());
				originalBounds = new Rectangle(handle.getBounds());
			} else
				// Other handles are moved as a whole
				dragMode = Cursor.MOVE_CURSOR;
			// Totals restart at zero for each drag, so finishDrag sees only this drag's movement.
			lastX = pressX = event.getX();
			lastY = pressY = event.getY();
			totalDy = totalDx = 0;
			beginDrag(event);
		}		
	}
	
    public boolean isDragging() {
		if (dragMode != Cursor.CROSSHAIR_CURSOR)
			return true;
		return false;
	}

	private void finishDrag(MouseEvent event) {
    	// getPageByLocation returns an index starting at 0, so 1 is added for getPageView; page is
    	// null when the release is outside every page.
    	int pageIndex = viewer.getPageByLocation(event.getX(), event.getY());
    	PageViewPanel page = (PageViewPanel) viewer.getPageView(pageIndex+1);
    	selection.setDragging(false);
    	if (dragMode == Cursor.MOVE_CURSOR) {
			// A move with no total movement counts as a click, so endDrag finishes it as a region
			// selection.
			if (totalDx == 0 && totalDy == 0)
				endDrag(event);
			else {
				// Released outside any page: use the current page
				if (page == null)
					page = (PageViewPanel) viewer.getPageView(getCurrentPage().getPageIndex()+1);
				try {
					// The total view-pixel movement is turned into page units before the selection
					// is moved.
					Point2D p = deltaInPage(totalDx, totalDy, page);
					selection.moveSelection((int)p.getX(), (int)p.getY());
				} catch (NoninvertibleTransformException err) {
					ErrorLogger.log(err);
				} 
			}
		} else if (page != null && selection.getSelected().size() > 0) {
			// Resizing applies only to the first selected handle. Each scale is the new size over
			// the size at press.
			ResizableShapeEditor handle = (ResizableShapeEditor) selection.getSelected().get(0);
			double xscale = (double) handle.getBounds().width / (double) originalBounds.width;
			double yscale = (double) handle.getBounds().height / (double) originalBounds.height;
			// Collects the content changed by the resize; an undo entry is added only if it is not
			// empty.
			Vector invalidComponents = new Vector();
			double rotation = Math.toDegrees(((PageViewPanel)handle.getParent()).getRotation());
				
				// Brings the rotation into 0 to 360 degrees: 450 becomes 90, and -90 becomes 360 -
				// 90 = 270.
				if (rotation >= 360)
					rotation = rotation % 360;
				else if (rotation < 0)
					rotation = 360 - (-rotation % 360); 
				
				// At 90 or 270 degrees the view axes are swapped relative to the page, so the x
				// and y scales are passed in swapped order.
				if (rotation != 90 && rotation != 270) {
					handle.resize(dragMode, xscale, yscale, invalidComponents, rotation);
				} else {
					handle.resize(dragMode, yscale, xscale, invalidComponents, rotation);
				}
				
				handle.updateBounds(viewer);			
				page.refreshTiles();

				if (invalidComponents.size() > 0) {
					// This local variable hides the field of the same name, so the editor bean is
					// reached as this.viewer.
					PageViewPanel viewer = (PageViewPanel)handle.getParent();
					EditCommand ur = new PageUpdate(new CommandEdit(new ContentChangeSet(invalidComponents), viewer), (PDFEditorBean)this.viewer, (PDFPage)viewer.getPDFPage());
					ur.setName(LocalizedStrings.getString("MoveContent"));
					((PDFEditorBean)this.viewer).getUndoManager().addEdit(ur);
				}
    		} 
    	
        // Going back to crosshair makes isDragging false, so the next release goes to
        // handleRelease.
        dragMode = Cursor.CROSSHAIR_CURSOR;
	}
	
	// Handle under the mouse; if there is none, ends the region selection and looks again
	AnnotationHandle pointHandleAt(MouseEvent event) {
		AnnotationHandle handle = findHandleAt(event.getX(), event.getY());
		if (handle == null) {
			endDrag(event);
			handle = findHandleAt(event.getX(), event.getY());
		}
		return handle;
	}
	
	void handleRelease(MouseEvent event) {
		// pointHandleAt may already have ended a region selection to find a handle.
		AnnotationHandle handle = pointHandleAt(event);
		
		// Editable annotations end the drag. Any other handle only switches to the move cursor,
		// unless it is already showing. The area is cleared on every path.
		if (event.isPopupTrigger())
			showPopup(event, handle);
		else if (handle instanceof EditableAnnotation) 
			endDrag(event);
		else if (handle != null && canvas.getCursor().getType() != Cursor.MOVE_CURSOR)
			canvas.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		else
			endDrag(event);
		clearSelectionArea(null);
	}
	
	@Override
	public void mouseReleased(MouseEvent event) {
		// A handle drag is finished by finishDrag; any other release, including one after a region
		// drag, goes to handleRelease.
		if (isDragging())
			finishDrag(event);
		else
			handleRelease(event);
	}
	
	@Override
	public void mouseMoved(MouseEvent event) {
		updateCursor(event.getX(), event.getY());	
	}
	
	public void refreshCursor() {
		// getMousePosition is null when the pointer is outside the canvas, and then the cursor is
		// left as it is.
		if (canvas != null && canvas.getMousePosition() != null)
			updateCursor(canvas.getMousePosition().x, canvas.getMousePosition().y);
	}
	
	private void updateCursor(int x, int y) {
		// An editable annotation shows grip cursors only once it is selected for edit, and
		// crosshair before that. Other handles show move or, when resizable, their grip cursor.
		// Empty space shows crosshair.
		AnnotationHandle handle = findHandleAt(x, y);
		
		if (handle instanceof EditableAnnotation) {
			int mode = Cursor.CROSSHAIR_CURSOR;
			if (((EditableAnnotation)handle).isSelectedForEdit())
				mode = handleAt((ResizableShapeEditor)handle, x, y);
			setCursorType(mode);
		} else if (handle != null) {
			int mode = Cursor.MOVE_CURSOR;
			if (handle instanceof ResizableShapeEditor)
				mode = handleAt((ResizableShapeEditor)handle, x, y);
			setCursorType(mode);
		} else {
	    	setCursorType(Cursor.CROSSHAIR_CURSOR);
		}		
	}
	
	@Override
	public void mouseDragged(MouseEvent event) {
		
		// Without change and extract permission every drag is ignored, including region selection.
		if (!canEdit())
			return;			
		
		if (dragMode != Cursor.CROSSHAIR_CURSOR) {
		    // The first move of a whole-handle drag marks the selection as dragging
			if (dragMode == Cursor.MOVE_CURSOR && lastX == pressX && lastY == pressY)  
				selection.setDragging(true);
			
			// Incremental delta: a press at (100,100) followed by a drag event at (105,98) gives
			// dx 5 and dy -2.
			int dx = event.getPoint().x - lastX;
			int dy = event.getPoint().y - lastY;
			lastX = event.getPoint().x;
			lastY = event.getPoint().y;
	    	if (dragMode == Cursor.MOVE_CURSOR) {
	    		// The selection returns the delta it actually applied, as {dx, dy}, so the totals
	    		// can fall short of the mouse movement when a move is clamped.
	    		int[] dragDxy = selection.moveSelectionClamped(dx, dy);
	    		totalDx += dragDxy[0];
	    		totalDy += dragDxy[1];
	    	} else {
	    		// Resizing passes the whole offset from the press point, not the step, together
	    		// with Shift as a modifier flag.
	    		totalDx += dx;
	    		totalDy += dy;
	    		((ResizableShapeEditor)selection.getSelected().get(0)).moveHandle(dragMode, totalDx, totalDy, event.isShiftDown());
	    	}
		} else
			super.mouseDragged(event);
	}

	@Override
	public void mouseClicked(MouseEvent event) {		
		// Only double clicks with the left button are handled.
		if ((event.getModifiers() & InputEvent.BUTTON1_MASK) > 0 && event.getClickCount() == 2) {
			AnnotationHandle handle = findHandleAt(event.getX(), event.getY());
			
			// The first else belongs to the inner font check and the second to this outer test. A
			// text overlay opens for editing only when all its runs have usable fonts; otherwise a
			// double click toggles an editable annotation.
			if (selection.isActive() && canEditText(handle))
				if(canEditAll(((TextAnnotationEditor3)handle).getAnnotations())) {
					((TextAnnotationEditor3)handle).handleMouseEvent(event);
				} else {
					ErrorDialog.showWarning(handle, LocalizedStrings.getString("NoEditFontTextMsg"));
				}
			else if (handle instanceof EditableAnnotation)
				selection.toggleAnnotationSelection((EditableAnnotation) handle, false);
		}
	}

	private boolean canEditText(AnnotationHandle tool) {
		// Needs all three: a text overlay, change and extract permission on its document, and the
		// text flag in the selection flags.
		if (tool instanceof TextAnnotationEditor3
				&& PermissionChecks.checkChangeAndExtract(tool.getPage().getIDocument(), null)
				&& (selection.getSelectionFlags() & SelectionManager.FLAG_TEXT) != 0)
			return true;
		return false;
	}
	
	// Cursor type of the handle at view coordinates x,y
	int handleAt(ResizableShapeEditor handle, int x, int y) {
		// Subtracts the page view origin and then the handle origin. With the page at (20,40) and
		// the handle at (100,200) inside it, the point (150,260) becomes (30,20).
		PageViewPanel page = (PageViewPanel)handle.getParent();

		// Translate to page view coordinates
		x -= page.getX();
		y -= page.getY();
		return handle.handleAt(x - handle.getX(), y - handle.getY());
	}
		
	// Handle at view coordinates x,y, or null
	AnnotationHandle findHandleAt(int x, int y) {
		AnnotationHandle  result = null;
		// The index starts at 0, and -1 means the point is on no page.
		int pageIndex = viewer.getPageByLocation(x, y);

		if (pageIndex > -1) {
			// Overlays are searched from last to first, so the one added last wins. Their bounds
			// are relative to the parent panel, so the panel origin is added before testing.
			if (getSelection().isActive()) {
				PageViewPanel page = (PageViewPanel)viewer.getPageView(pageIndex+1);
				List handles = getSelection().getOverlays(page);
				if (handles != null) {
					for (int i = handles.size()-1; i >= 0; i--) {
						AnnotationHandle handle = (AnnotationHandle) handles.get(i);
						Rectangle rect = handle.getBounds();
						rect.setRect(rect.getX() + handle.getParent().getBounds().getX(), rect.getY() + handle.getParent().getBounds().getY(),
								rect.getWidth(), rect.getHeight());
								
						if (rect.contains(x, y)) {
							result = handle;
							break;
						}
					}
				}
			} else {
				// Without an active selection only the current page is searched; with no current
				// page, the page under the point is used. Selected handles are tested in page view
				// coordinates, in list order.
				int currentPageIndx = pageIndex;
				if (getCurrentPage() != null)
					currentPageIndx = getCurrentPage().getPageIndex();

				if (currentPageIndx == pageIndex) {
					PageViewPanel page = (PageViewPanel)viewer.getPageView(pageIndex+1);
					int pressX = x - page.getX();
					int pressY = y - page.getY();
	
					Vector selected = selection.getSelected();
					for (int i= 0; i < selected.size(); i++) {
						AnnotationHandle handle = (AnnotationHandle) selected.get(i);
						if (handle.getBounds().contains(pressX, pressY)) {
							result = handle; 
							break;
						}
					}
				}
			} 
		}
	
		return result;
	}
	
	protected void loadPage(IPDFPage page) throws PDFException {
		setCurrentPage(page, false);
	}
	
	@Override
	protected String getActionName() {
		return LocalizedStrings.getString("EditContent");
	}
	
	public void setCurrentPage(IPDFPage page, boolean preload) throws PDFException {
		// Reloads when the page changes, when no items are loaded, or when preload forces it. Any
		// pending edits on the previous page are committed first.
		if (getCurrentPage() != page || contentItems == null || preload) {
			if (getCurrentPage() != null) {
				releaseCurrentPage();
			}
			currentPage = page;

			// Passing this tool as listener routes edits on the flattened items to onPaintObject.
			ContentFlattener fields = new ContentFlattener((PDFPage) page, this);
			PdfGraphicsFactory.getEditStream((PDFPage) currentPage);
			contentItems = fields.flatten(((PDFPage)currentPage).getPDFGraphicsOperators(true));
		}
	}
	
	/**
	 * Gives applySelection a for-each over contentItems; each iterator reads the list when it is
	 * created.
	 */
	private class ItemIterable implements Iterable<PaintObject> {
		@Override
		public Iterator<PaintObject> iterator() {
			return new ItemIterator();
		}
	};
	
	// Walks the content items from last to first, descending into groups
	private class ItemIterator implements Iterator<PaintObject> {
		private ListIterator<PaintObject> topIter;
		private PaintObject next;
		private ListIterator<PaintObject> childIter;
		
		public ItemIterator() {
			topIter = contentItems.listIterator(contentItems.size());
			next = null;
			// An empty child iterator makes the first advance read from the top list.
			childIter = Collections.<PaintObject> emptyList().listIterator();
			// Prefetches so that hasNext is correct before the first next.
			advance();
		}

		private void advance() {
			next = null;
			// Loops until an item is found or both iterators run out, so an empty group is passed
			// over; next left null means the end.
			while((topIter.hasPrevious() || childIter.hasPrevious()) && next == null) {
				if (childIter.hasPrevious())
					next = childIter.previous();
				else {
					PaintObject item = topIter.previous();
					if (item instanceof FormXObjectFlattener) {
						Vector<PaintObject> kids = ((FormXObjectFlattener) item).getChildren();
						childIter = kids.listIterator(kids.size());
					} else
						next = item;
				}
			}
		}
		
		@Override
		public boolean hasNext() {
			if (next != null)
				return true;
			return false;
		}

		@Override
		public PaintObject next() {
			// Returns the prefetched item and fetches the one after; past the end it returns null
			// instead of throwing.
			PaintObject result = next;
			advance();
			return result;
		}
		
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}		
	};
	
	@Override
	protected Rectangle applySelection(IPDFPage page, JComponent component, Rectangle2D selectRegion, boolean preview) throws PDFException {
		// If a selection already exists use it.
		if (getSelection().isActive())
			return selectAnnots(page, component, selectRegion, preview);
		try {
			loadPage(page);

			// Area to search for items is relative to the content area!!!
			double x = selectRegion.getX() - component.getX();
			double y = selectRegion.getY() - component.getY();
			double width = Math.max(1, selectRegion.getWidth());
			double height = Math.max(1, selectRegion.getHeight());
			Rectangle2D.Double area = new Rectangle2D.Double(x, y, width, height);
			  
			// A preview keeps the current selection and only adds to it.
			if (!preview)
				selection.clear();
			
			boolean selected = false;
			boolean multi = width > 1 && height > 1;
			
			for (PaintObject item : new ItemIterable()) {
				// Skip items whose content filter is off
				if (!(item.getPdfObject() instanceof OptionalContentCheck) || ((OptionalContentCheck) item.getPdfObject()).isVisible(false)) {
					// Device bounds are turned into view coordinates before being compared with
					// the area.
					if (toPageBounds(item.getDeviceBounds(), (PageViewPanel) component).intersects(area)) {
						AnnotationHandle hndl = selection.selectContent(item, (PageViewPanel) component, false);
						selected = hndl != null;
						
						if (!multi && hndl != null)
							break;
					}
				}
			}
			
			if (selected) {
				if (preview)
					selection.notifyChanged();
				else
					selection.notifyChanged();
				component.repaint();
			}
		} catch (PDFException err) {
			ErrorLogger.log(err);
		}
		return null;
	}
	
	protected Rectangle selectAnnots(IPDFPage page, JComponent component, Rectangle2D selectRegion, boolean preview) throws PDFException {
		// The page is recorded without flattening its content; this mode works on overlays only.
		currentPage = page;
		
		// Area to search for items
		double x = selectRegion.getX();
		double y = selectRegion.getY();
		double width = Math.max(1, selectRegion.getWidth());
		double height = Math.max(1, selectRegion.getHeight());
		Rectangle2D.Double area = new Rectangle2D.Double(x, y, width, height);
		
		if (!preview)
			getSelection().clear();
		
		boolean selected = false;
		boolean multi = width > 1 && height > 1;
		List handles = getSelection().getOverlays((PageViewPanel)component);
		
		if (handles != null) {
			// Overlays are walked from last to first and each one that is hit is toggled; a click
			// stops after the first one.
			for (int i = handles.size()-1; i >= 0; i--) {
				EditableAnnotation handle = (EditableAnnotation) handles.get(i);

				Rectangle rect = handle.getBounds();
				rect.setRect(rect.getX() + handle.getParent().getBounds().getX(), rect.getY() + handle.getParent().getBounds().getY(),
						rect.getWidth(), rect.getHeight());

				if (rect.intersects(area)) {
					getSelection().toggleAnnotationSelection(handle, preview);
					selected = true;
					// If not multiple selection mode then stop after one hit
					if (!multi)
						break;
				}
			}
		}
			
		if (selected) {
			if (preview)
				getSelection().notifyChanged();
			else
				getSelection().notifyChanged();
			
			refreshCursor();
			component.repaint();
		}
		
		return null;
	}
	
	@Override
	protected void showContextMenu(MouseEvent event) {
		if (viewer != null)
			viewer.getPageViewPanel().getPageContextMenu().getPopupMenu().show(canvas, event.getX(), event.getY());
	}
	
	protected void showPopup(MouseEvent  event, AnnotationHandle menuHandle) {
		// A popup on an editable annotation that is not yet selected toggles it first, passing
		// whether Control is held, so the menu acts on it.
		if (menuHandle instanceof EditableAnnotation && !((EditableAnnotation)menuHandle).isSelectedForEdit())
			getSelection().toggleAnnotationSelection((EditableAnnotation)menuHandle, event.isControlDown());
		((ContextMenuHandler)((PDFEditorBean)viewer).getPageViewPanelEditor()).handle(menuHandle, event);
		event.consume();
	}
	
	private Point2D deltaInPage(int dx, int dy, PageViewPanel page) throws NoninvertibleTransformException {
		// deltaTransform ignores translation, so only scale and rotation apply; at a display scale
		// of 2 a 10-pixel drag becomes 5 page units.
		return page.getDisplayTransform().createInverse().deltaTransform(new Point2D.Double(dx, dy), null);
	}
		
	private Rectangle2D toPageBounds(Rectangle2D bbox, PageViewPanel page) {
		// Media box height plus its y origin is the top edge. Moving y to a top-down origin, a box
		// at y 700 with height 20 on a page from 0 to 792 gets y 792 - 700 - 20 = 72, less the
		// display offset.
		double pageHeight = ((BasePage) page.getPDFPage()).getMediaBox().getHeight() + ((BasePage) page.getPDFPage()).getMediaBox().getY();
		double bboxX = bbox.getX() - page.getPDFPage().getDisplayX();
		double bboxY = pageHeight - bbox.getY() - bbox.getHeight() - page.getPDFPage().getDisplayY();
		double bboxWidth = bbox.getWidth();
		double bboxHeight = bbox.getHeight();
		Rectangle2D.Double bounds = new Rectangle2D.Double(bboxX, bboxY, bboxWidth, bboxHeight); 
		// The result is the integer bounding box of the transformed rectangle.
		return page.getDisplayTransform().createTransformedShape(bounds).getBounds();
	}
	
	private boolean canEdit() {
		return PermissionChecks.checkChangeAndExtract(viewer.getDocument(), null);
	}
	
	@Override
	public void keyPressed(KeyEvent event) {
		// Without permission, Delete and all other keys are ignored.
		if (!canEdit())
			return;			

		
		if (event.getKeyCode() == KeyEvent.VK_DELETE)
			selection.deleteSelected();
		else
			super.keyPressed(event);
	}

	@Override
	public void keyReleased(KeyEvent event) {
		if (!canEdit())
			return;			

		// The modifiers must equal the menu shortcut mask exactly, so adding Shift to the shortcut
		// falls through to the later branches.
		if (event.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() && event.getKeyCode() == KeyEvent.VK_C) {
			// Copy selection
			selection.copy(false);
			event.consume();
		} else if (event.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() && event.getKeyCode() == KeyEvent.VK_X) {
			// Cut selection
			selection.copy(true);
			event.consume();
		} else if (event.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() && event.getKeyCode() == KeyEvent.VK_V) {
			// Paste from clipboard
			((PDFEditorBean)viewer).paste();
			event.consume();
		} else if (isArrowKey(event)) {
			moveSelection(event.getKeyCode());
			event.consume();
			
		} else if (handleArrowKey(event)) {
			event.consume();
		} else
			super.keyReleased(event);
	}

	private boolean handleArrowKey(KeyEvent event) {
		// Ctrl+Shift+Up brings to front, Ctrl+Shift+Down sends to back, Ctrl+Up and Ctrl+Down step
		// one level; the return value tells whether the key was used.
		if (event.isControlDown()) {
			if (event.isShiftDown()) {
				if (event.getKeyCode() == KeyEvent.VK_UP) {
					selection.bringToFront();
					return true;
				} else if (event.getKeyCode() == KeyEvent.VK_DOWN) {
					selection.sendToBack();
					return true;
				}
			} else if (event.getKeyCode() == KeyEvent.VK_UP) {
				selection.bringForward();
				return true;
			} else if (event.getKeyCode() == KeyEvent.VK_DOWN) {
				selection.sendBackward();
				return true;
			}
		}
			
		return false;
	}
	
	void setCursorType(int cursorType) {
		// The cursor is replaced only when its type differs.
		if (canvas.getCursor().getType() != cursorType)
			canvas.setCursor(Cursor.getPredefinedCursor(cursorType));
	}
	
	private IPDFPage getCurrentPage() {
		return currentPage;
	}

	public PageViewPanel getCurrentPageView() {
		if (getCurrentPage() != null)
			return (PageViewPanel)viewer.getPageView(getCurrentPage().getPageIndex() + 1);
		return null;
	}

	@Override
	public void documentChanged(DocumentEvent e) {
		// Reset the tool on this kind of document change
		if (e.getEventType() == 1)
			deactivate();
	}
	
	@Override
	public void afterDocOpened(PDFNotesBean bean, String name, File file) {
		// Ends any session on the previous document, then listens to the new one.
		deactivate();
		bean.getDocument().addDocumentListener(this);
	}

	
	@Override
	public void afterDocSaved(PDFNotesBean bean, String name, File file) {		
	}

	
	@Override
	public void afterDocClosed(PDFNotesBean bean) {		
	}

	
	@Override
	public void annotAdded(PDFNotesBean bean, Annotation annot, IPDFPage page, int index) {		
	}

	
	@Override
	public void annotDeleted(PDFNotesBean bean, Annotation annot, int index) {		
	}

	
	@Override
	public void annotModified(PDFNotesBean bean, Annotation annot, int index) {		
	}
	
	public PDFEditorBean getEditorBean() {		
		return (PDFEditorBean)viewer;
	}

	public SelectionManager getSelection() {
		return selection;
	}

	@Override
	public void accept(TargetHolder holder) {
		// Marks the document modified, records the pending edit and repaints the target's tiles if
		// there is one.
		PDFDocumentAccess.setDocumentModified((PDFDocument)viewer.getDocument(), true);
		setPendingEdit(true);
		if (holder.getTarget() != null)
			holder.getTarget().refreshTiles();
	}

	@Override
	public void onPaintObject(PaintObject item, boolean empty) {
		// Called by flattened items when they change; setListenForEdits(false) mutes it.
		if (listenForEdits) {
			setPendingEdit(true);
			// after the page's edits were written (a save) no page is loaded
			if (getCurrentPage() != null)
				viewer.getContentTreePanel().refreshPage(getCurrentPage().getPageIndex());
		}
	}

	
	private boolean isArrowKey(KeyEvent event) {
		int key = event.getKeyCode();
				
		return (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || 
				key == KeyEvent.VK_RIGHT || key == KeyEvent.VK_LEFT) && !hasModifier(event);
	}
	
	private boolean hasModifier(KeyEvent event) {
		return event.isControlDown() || event.isAltDown() || event.isShiftDown();
	}
	
	/**
	 * One view pixel is turned into page units through the transform of the first selected
	 * handle's page, so the step depends on zoom: at a scale of 2 one key press moves 0.5 units.
	 */
	private void moveSelection(int key) {
		if (selection.getSelected().size() > 0) {
			int dx = 0;
			int dy = 0;
			
			if (key == KeyEvent.VK_UP) {
				dx = 0;
				dy = -1;
			} else if (key == KeyEvent.VK_LEFT) {
				dx = -1;
				dy = 0;
			} else if (key == KeyEvent.VK_RIGHT) {
				dx = 1;
				dy = 0;
			} else if (key == KeyEvent.VK_DOWN) {
				dx = 0;
				dy = 1;
			}

			AnnotationHandle handle = selection.getSelected().get(0);
			try {
				Point2D p = deltaInPage(dx, dy, (PageViewPanel) handle.getParent());
				selection.moveSelection(p.getX(), p.getY());
			} catch (NoninvertibleTransformException err) {
				ErrorLogger.log(err);
			} 
		}
	}
	
	public void paste(List<? extends PageItemFactory> items, PDFPage page, PageViewPanel pane, int dx, int dy) throws PDFException {	
		// Without an active selection, factories build the items into the loaded contentItems with
		// this tool as listener, then each item is offset, selected and recorded as one undo step.
		if (!selection.isActive()) {				
			loadPage(page);
			
			selection.clear();
			
			Vector invalidComponents = new Vector();
			List<PaintObject> pasteItems = new ArrayList<PaintObject>();
			for (PageItemFactory input : items) {
				PaintObject item = input.createItem(page, contentItems, Collections.singleton(this), invalidComponents);
				// A factory may return null; that input is skipped.
				if (item != null) {
					item.move(dx, dy, invalidComponents);
					pasteItems.add(item);
				}
			}			

			selection.selectContents(pasteItems, pane, true);
			EditCommand ur = new PageUpdate(new CommandEdit(new ContentChangeSet(invalidComponents), pane), (PDFEditorBean)viewer, page);
			ur.setName(LocalizedStrings.getString("PasteContent"));
			((PDFEditorBean)viewer).getUndoManager().addEdit(ur);

			pane.refreshTiles();

		} 
		else
			pasteAt(items, page, pane, dx, dy);
	}
	
	public void pasteAt(List<? extends PageItemFactory> items, PDFPage page, PageViewPanel pane, int dx, int dy) throws PDFException {
		// Items are built into a new list, not into contentItems. Overlays for the images and text
		// made from that list are then selected one by one.
		currentPage = page;
		selection.clear();

		Vector altered = new Vector();
		Vector items2 = new Vector();
		for (PageItemFactory input : items) {
			PaintObject item = input.createItem(page, items2, Collections.singleton(this), altered);
			if (item != null) {
				item.move(dx, dy, altered);
			}
		}

		List<EditableAnnotation> aitems = new ArrayList<EditableAnnotation>();
		// Both helpers also register each handle as an overlay on the pane.
		aitems.addAll(createImageHandles(pane, items2));
		aitems.addAll(createTextHandles(pane, items2));
			
		for (EditableAnnotation item : aitems) {
			selection.toggleAnnotationSelection(item, false);
		}

		// The whole paste is recorded as one undo entry.
		EditCommand ur = new PageUpdate(new CommandEdit(new ContentChangeSet(altered), pane), (PDFEditorBean)viewer, page);
		ur.setName(LocalizedStrings.getString("PasteContent"));
		((PDFEditorBean)viewer).getUndoManager().addEdit(ur);
		
		pane.refreshTiles();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClear() {
		// After the selection is cleared the cursor is updated to match whatever is under the
		// pointer.
		refreshCursor();
	}
	
	public TextContent findItemByKey(Operation key) {
		TextContent result = null;
		
		// contentItems must already be loaded. Returns the first text item whose PDF object equals
		// the key, or null.
		for (PaintObject item : contentItems) {
			result = findItem(item, key); 
			if (result != null)
				break;
		}
		
		return result;
	}

	/**
	 * Searches depth first through groups at every level of nesting.
	 */
	private TextContent findItem(PaintObject item, Operation key) {
		if (item instanceof TextContent) {
			if (((TextContent) item).getPdfObject().equals(key))
				return (TextContent) item;
		} else if (item instanceof FormXObjectFlattener) {
			for (PaintObject kid : ((FormXObjectFlattener) item).getChildren()) {
				TextContent result = findItem(kid, key);
				if (result != null)
					return result;
			}
		}
		
		return null;
	}

	@Override
	public boolean hitTest(int x, int y) {
		// Points outside the canvas miss. A SelectionHandle component under the point also reports
		// a miss, and the canvas decides all other points.
		if (x >= 0 && x < canvas.getWidth() && y >= 0 && y < canvas.getHeight()) {
			if (getComponentAt(x, y) instanceof SelectionHandle) 
				return false;
			return canvas.hitTest(x, y);
		}
		return false;
	}

	@Override
	public boolean isEditing() {
		return true;
	}

	private void loadPageItems(PageViewPanel page) {
		// Null overlays mean the page was never loaded, so each page is built once per session;
		// errors are printed and the page is left partly built.
		if (getSelection().getOverlays(page) == null) {
			try {
				currentPage = page.getPDFPage();
				List<Operation> operators = ((PDFPage) currentPage).getPDFGraphicsOperators(false);
				createParagraphHandles(page, operators);
				createHandles(page, operators);
			} catch (PDFException err) {
				err.printStackTrace();
			}
		}
	}
	
	private List<SelectionFrame> createParagraphHandles(PageViewPanel page, List<Operation> operators) throws PDFException {
		// Flattens the page's content and creates image frames from it, reading the page through
		// currentPage, which loadPageItems has just set.
		ContentFlattener fields = new ContentFlattener((PDFPage)page.getPDFPage(), this);
		return createImageHandles(page, fields.flatten(((PDFPage)currentPage).getPDFGraphicsOperators(true)));
	}
		
	/**
	 * Adds one frame per image, recursing into groups; frames from inside groups are registered as
	 * overlays, while the returned list holds only the top-level frames.
	 */
	private List<SelectionFrame> createImageHandles(PageViewPanel page, List<PaintObject> items) throws PDFException {
		List<SelectionFrame> results = new ArrayList<SelectionFrame>();
		for (PaintObject item : items) {
			if (item instanceof ImageRedaction) {
				SelectionFrame handle = new SelectionFrame((ImageRedaction) item);
				getSelection().addOverlay(handle, page);
				results.add(handle);
			} else if (item instanceof FormXObjectFlattener)
				createImageHandles(page, ((FormXObjectFlattener) item).getChildren());
		}
		return results;
	}

	private List<TextSelectionOverlay> createTextHandles(PageViewPanel page, List<PaintObject> items) throws PDFException {
		PDFPage pdfPage = (PDFPage)page.getPDFPage();
		Vector<FormContext> anchors = new Vector<FormContext>();
		for (PaintObject item : items) {
			// Only top-level items whose PDF object is a text run are taken, each with its
			// graphics state and transform.
			if (item instanceof TextContent && item.getPdfObject() instanceof TextRunContent) {
				anchors.add(new FormContext((TextContent) item, (TextRunContent) item.getPdfObject(), item.getGraphicsState().toGraphicsState(), item.getGraphicsState().transform));
			}
		}
		// The transform (1,0,0,-1,0,maxY) maps y to maxY - y; with maxY 792, y 700 becomes 92.
		QuadrilateralExtractor tree = new QuadrilateralExtractor(anchors, new AffineTransform(1, 0, 0, -1, 0, pdfPage.getMediaBox().getMaxY()), pdfPage.getPageTransform());
		
		Vector<TextSelectionOverlay> results = new Vector<TextSelectionOverlay>();
		for (TextBlock p : tree.getBlocks()) {
			addParagraphHandle(page, p, results);
		}
		
		return results;
	}

	public List<TextSelectionOverlay> createHandles(PageViewPanel page, List<Operation> operators) throws PDFException {
		// Paint objects are built from the given operators clipped to the crop box and then
		// grouped into text blocks.
		PDFPage pdfPage = (PDFPage)page.getPDFPage();
		PaintObjectBuilder extractor = new PaintObjectBuilder(pdfPage, pdfPage.getCropBox(), null);

		Vector items = extractor.buildPaintObjects(operators);
		QuadrilateralExtractor tree = new QuadrilateralExtractor(items, new AffineTransform(1, 0, 0, -1, 0, pdfPage.getMediaBox().getMaxY()), pdfPage.getPageTransform());
		Vector<TextSelectionOverlay> results = new Vector<TextSelectionOverlay>();
		for (TextBlock p : tree.getBlocks()) {
			addParagraphHandle(page, p, results);
		}
		return results;
	}

	private void addParagraphHandle(PageViewPanel page, TextBlock collection, List<TextSelectionOverlay> results) {
		// A block with more than one line gets one overlay for the whole block. A block with one
		// line gets an overlay for that line, and a block with no lines gets none.
		for (Object node : collection.getLines().size() > 1 ? Collections.singletonList(collection) : collection.getLines()) {
			if (node instanceof TextBlock) {
				TextSelectionOverlay handle = new TextSelectionOverlay((TextBlock) node);
				getSelection().addOverlay(handle, page);
				results.add(handle);
			} else if (node instanceof TextLine) {
				TextSelectionOverlay handle = new TextSelectionOverlay((TextLine)node);
				getSelection().addOverlay(handle, page);
				results.add(handle);
			} else if (node instanceof TextBlock) 
				addParagraphHandle(page, (TextBlock) node, results);
			else
				ErrorLogger.warn("How did we get here? ContentEditTool.addParagraphComponent");
		}
	}
	
	/**
	 * Every item is cast to TextContent, and all of them must use a supported font. An empty list
	 * returns true.
	 */
	public static boolean canEditAll(List<PaintObject> items) {
		for (int i = 0; i < items.size(); i++) {
			TextContent item = (TextContent) items.get(i);			
			// A missing font resource counts as not editable, the same as an unusable one.
			if (item.getFontResource() == null || item.getFontResource().isUnusable())
				return false;
		}
		
		return true;
	}
}
