/*
 * Attaches mouse handling and child handle components to one annotation component in the viewer. A
 * left-button press records the start point. Each drag asks the viewer's annotation manager to
 * move the whole selection and adds up the offsets the manager reports. The release records one
 * undoable offset edit for the selection and notifies the viewer for each selected component's
 * page. Popup-trigger presses and releases instead select the component and show the comment
 * panel's context menu. The mouse handling is registered only by attachListeners, and the other
 * public methods add resize, midpoint, point and cursor handles as children and switch their
 * visibility and enabled state.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.annotations.comments.SquareAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.SelectionManager;
import com.solvalio.pdf.pageview.AnnotationResizeHandle;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.OffsetEdit;
import com.solvalio.pdfNotes.panels.CommentPanelNotes;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class AnnotationHandleController implements MouseListener, MouseMotionListener{
	protected AnnotationComponent2 annotationComponent;
	protected boolean dragging = false;
	/**
	 * pressX and pressY hold the press point in the component's own coordinates. totalDx and
	 * totalDy sum the offsets that moveSelection returned during the current drag, and they are
	 * what the offset edit records on release.
	 */
	protected int pressX, pressY, totalDx, totalDy;
	/**
	 * Set by the first accepted drag event. mouseReleased checks it, so a press and release
	 * without dragging records no edit.
	 */
	protected boolean moved = false;
	/**
	 * When false, presses don't start a drag, and setHandlesVisible(true) keeps the handles
	 * hidden.
	 */
	private boolean handlesEnabled = true;
	protected PDFViewerBean viewer;
	/**
	 * Starts false, so a first updateHandlesShown(false) call changes nothing.
	 */
	private boolean handlesShown;
	
	public AnnotationHandleController(AnnotationComponent2 annotationComponent, PDFViewerBean viewer){
		this.annotationComponent = annotationComponent;
		this.viewer = viewer;
	}

	public void attachListeners(){
		// When the viewer's manager is a SelectionManager, the component is registered with it
		// before this controller starts receiving the component's mouse and motion events.
		annotationComponent.setFocusable(false);
		if (viewer.getAnnotationManager() instanceof SelectionManager)
			((SelectionManager) viewer.getAnnotationManager()).addAnnotationComponent(annotationComponent);
		annotationComponent.addMouseListener(this);
		annotationComponent.addMouseMotionListener(this);
	}

	public void addResizeHandles(){
		// Handles are skipped only when read-only is enforced and the annotation is read-only.
		// Field components get them either way.
		if (ScaleProvider.isReadOnlyEnforced() && annotationComponent.getAnnotation().isReadOnly() && !(annotationComponent instanceof FieldComponent)) return;
		
		// Line, square and free text annotations get eight AnnotationResizeHandle children,
		// indices 0 to 7, created without a location. Every other annotation gets four
		// ResizeCursorComponent corners of types 4 to 7, placed here.
		if (isShapeAnnotation()) {
			annotationComponent.add(new AnnotationResizeHandle(viewer, annotationComponent, 0));
			annotationComponent.add(new AnnotationResizeHandle(viewer, annotationComponent, 1));
			annotationComponent.add(new AnnotationResizeHandle(viewer, annotationComponent, 3));
			annotationComponent.add(new AnnotationResizeHandle(viewer, annotationComponent, 2));
			annotationComponent.add(new AnnotationResizeHandle(viewer, annotationComponent, 4));
			annotationComponent.add(new AnnotationResizeHandle(viewer, annotationComponent, 5));
			annotationComponent.add(new AnnotationResizeHandle(viewer, annotationComponent, 6));
			annotationComponent.add(new AnnotationResizeHandle(viewer, annotationComponent, 7));
		} else {
			// Corners are inset by HANDLE_SIZE so each handle lies inside the bounds. For example,
			// a 100 by 50 component with a handle size of 6 gets its bottom-right handle at (94,
			// 44).
			addHandle(0, 0, 6);
			addHandle(0, (annotationComponent.getHeight() - ResizeCursorComponent.HANDLE_SIZE), 4);
			addHandle((annotationComponent.getWidth() - ResizeCursorComponent.HANDLE_SIZE), (annotationComponent.getHeight() - ResizeCursorComponent.HANDLE_SIZE), 5);
			addHandle((annotationComponent.getWidth() - ResizeCursorComponent.HANDLE_SIZE), 0, 7);
		}		
	}
	
	public void addMidpointHandles(){
		if (ScaleProvider.isReadOnlyEnforced() && annotationComponent.getAnnotation().isReadOnly() && !(annotationComponent instanceof FieldComponent)) return;
		
		if (!isShapeAnnotation()) {
			// Midpoints are centred on each edge. With width 100 and a handle size of 6, the top
			// handle sits at x = (100 - 6) / 2 = 47. Shape annotations get none here.
			addHandle(0, (annotationComponent.getHeight() - ResizeCursorComponent.HANDLE_SIZE) / 2, 10);
			addHandle((annotationComponent.getWidth() - ResizeCursorComponent.HANDLE_SIZE) / 2, 0, 8);
			addHandle((annotationComponent.getWidth() - ResizeCursorComponent.HANDLE_SIZE),
					(annotationComponent.getHeight() - ResizeCursorComponent.HANDLE_SIZE) / 2, 11);
			addHandle((annotationComponent.getWidth() - ResizeCursorComponent.HANDLE_SIZE) / 2,
					(annotationComponent.getHeight() - ResizeCursorComponent.HANDLE_SIZE), 9);
		}		
	}

	public ResizeCursorComponent addHandle(int x, int y, int type){
		// The position comes from the component's size at the time of the call.
		ResizeCursorComponent handle = new ResizeCursorComponent(annotationComponent, type, viewer);
		handle.setLocation(x, y);
		annotationComponent.add(handle);
		
		return handle;
	}
	
	public ArrowSizes addPointHandle(DragHandle dragHandle, Cursor cursor){
		ArrowSizes ah = new ArrowSizes(annotationComponent, dragHandle, cursor, viewer);
		annotationComponent.add(ah);
		
		return ah;
	}
	
	public void addIndexedPointHandle(DragHandle dragHandle, int cursor){
		// Same as addPointHandle, but takes an int cursor and doesn't return the handle.
		ArrowSizes ah = new ArrowSizes(annotationComponent, dragHandle, cursor, viewer);
		annotationComponent.add(ah);
	}
	
	public ResizeCursorComponent addCursorHandle(int x, int y, Cursor cursor, int type){
		CursorHandle t = new CursorHandle(annotationComponent, cursor, viewer, type);
		t.setLocation(x, y);
		annotationComponent.add(t);
		
		return t;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {}

	protected void showContextMenu(MouseEvent e){
		// Select the annotation if it isn't already selected.
		if (!viewer.getAnnotationManager().isSelected(annotationComponent)){
			viewer.getAnnotationManager().clearSelection();
			viewer.getAnnotationManager().addComponentToSelection(annotationComponent);
		}
		
		if (annotationComponent.isContextMenuEnabled())
			((CommentPanelNotes)viewer.getCommentPanel()).getAnnotContextMenu().getPopupMenu().show(annotationComponent, e.getX(), e.getY());
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		// The popup trigger is checked on both press and release because Swing platforms differ on
		// which event carries it.
		if (e.isPopupTrigger()){
			if (((CommentPanelNotes)viewer.getCommentPanel()).getAnnotContextMenu().isActive()){
				showContextMenu(e);
			}
		} else {
			if (moved){
				Vector v = viewer.getAnnotationManager().getSelectedComponents();
				boolean genEdit = false;
				
				// An edit is needed only if at least one selected component is not a
				// TextMarkupShape and doesn't handle its own move. If every selected component
				// does, no edit and no events are produced.
				for (int i=0; i<v.size(); i++){
					if (!(v.get(i) instanceof TextMarkupShape) && !((AnnotationComponent2) v.get(i)).getAnnotation().handlesOwnMove()) {
						genEdit = true;
						break;
					}
				}
					
				if (genEdit) {
					// The edit gets a clone of the selection vector, so later changes to the
					// selection don't alter what it records.
					OffsetEdit me = new OffsetEdit((Vector)v.clone(), totalDx, totalDy, viewer);
					((PDFNotesBean) viewer).getUndoManager().recordEdit(me);
			
					for (int i=0; i<v.size(); i++){
						PDFPage page = (PDFPage) ((AnnotationComponent2)v.get(i)).getPage();
						// Components without a page are skipped. Every other selected component
						// produces one event, including those that handle their own move.
						if (page != null) {
							viewer.documentChanged(new DocumentEvent(null, 17, 
									page.getPageIndex(), ((AnnotationComponent2)v.get(i)).getAnnotation()));
						}
					}
				}
			}
			
			// Reset on every non-popup release, whether or not an edit was made.
			moved = false;
			dragging = false;	
		}	
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()){
			if (((CommentPanelNotes)viewer.getCommentPanel()).getAnnotContextMenu().isActive()){
				showContextMenu(e);
			}
		}
		else if (e.getButton() == MouseEvent.BUTTON1 && handlesEnabled &&
				PermissionChecks.canEditAnnotation(annotationComponent.getAnnotation(), viewer.getDocument())){
			dragging = true;
			moved = false;
			pressX = e.getPoint().x;
			pressY = e.getPoint().y;
			// The totals start from zero for each drag.
			totalDx = totalDy = 0;
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// While the manager reports a drag lock, drag events are ignored and moved stays as it
		// was.
		if (dragging && !((AnnotationManager)viewer.getAnnotationManager()).isDragLocked()){
			moved = true;
			
			// The offset is measured from the press point, not from the previous drag event.
			int dx = e.getPoint().x - pressX;
			int dy = e.getPoint().y - pressY;
			
			// The point returned is the offset the manager reports for the move, and it is added
			// to the totals.
			Point p = ((AnnotationManager)viewer.getAnnotationManager()).moveSelection(dx, dy, false, annotationComponent);
				
			totalDx += p.x;
			totalDy += p.y;
			
			annotationComponent.repaint();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {}

	public void setHandlesVisible(boolean vis){
		// Showing restores only the handles that are enabled, while hiding affects all of them.
		// Only ResizeCursorComponent, ArrowSizes and AnnotationResizeHandle children are touched.
		if (vis){
			for (int i=0; i<annotationComponent.getComponentCount(); i++)
				if (annotationComponent.getComponent(i) instanceof ResizeCursorComponent || annotationComponent.getComponent(i) instanceof ArrowSizes || 
						annotationComponent.getComponent(i) instanceof AnnotationResizeHandle)
					annotationComponent.getComponent(i).setVisible(handlesEnabled);
			
			annotationComponent.repaint();
		} else {
			for (int i=0; i<annotationComponent.getComponentCount(); i++)
				if (annotationComponent.getComponent(i) instanceof ResizeCursorComponent || annotationComponent.getComponent(i) instanceof ArrowSizes|| 
						annotationComponent.getComponent(i) instanceof AnnotationResizeHandle)
					annotationComponent.getComponent(i).setVisible(false);
			
			annotationComponent.repaint();
		}
	}

	public void setHandlesEnabled(boolean enabled){
		handlesEnabled = enabled;
		
		for (int i=0; i<annotationComponent.getComponentCount(); i++)
			if (annotationComponent.getComponent(i) instanceof ResizeCursorComponent || annotationComponent.getComponent(i) instanceof ArrowSizes || 
					annotationComponent.getComponent(i) instanceof AnnotationResizeHandle){
				// Visibility follows the enabled flag, so disabling hides the handles and enabling
				// shows them.
				annotationComponent.getComponent(i).setEnabled(handlesEnabled);
				annotationComponent.getComponent(i).setVisible(handlesEnabled);
			}
		
		annotationComponent.repaint();
	}

	/**
	 * Shows or hides the handles, but only when the requested state differs
	 * from the current one.
	 * @param vis
	 */
	public void updateHandlesShown(boolean vis){
		// handlesShown records only what this method last applied. setHandlesVisible and
		// setHandlesEnabled don't update it, and unlike them this method does not repaint.
		if (handlesShown != vis){
			handlesShown = vis;
			for (int i=0; i<annotationComponent.getComponentCount(); i++)
				if (annotationComponent.getComponent(i) instanceof ResizeCursorComponent || annotationComponent.getComponent(i) instanceof ArrowSizes || 
						annotationComponent.getComponent(i) instanceof AnnotationResizeHandle)
					annotationComponent.getComponent(i).setVisible(vis);
		}
	}
	
	public AnnotationComponent2 getAnnotationComponent(){
		return annotationComponent;
	}
	
	public boolean hasTwoMovableSelection(){
		boolean sel = false;
		Vector v = viewer.getAnnotationManager().getSelectedComponents();
		// True only for exactly two selected components that both handle their own move. Three
		// such components give false.
		if (v.size() == 2){
			Annotation2 a1 = ((AnnotationComponent2)v.get(0)).getAnnotation();
			Annotation2 a2 = ((AnnotationComponent2)v.get(1)).getAnnotation();
			if (a1.handlesOwnMove() && a2.handlesOwnMove())
				sel = true;
		}
			
		return sel;
	}


	// Line, square and free text annotations use their own resize handles.
	private boolean isShapeAnnotation(){
		return annotationComponent.getAnnotation() instanceof LineComment ||
				annotationComponent.getAnnotation() instanceof SquareAnnotation ||
				annotationComponent.getAnnotation() instanceof FreeTextAnnotation;
	}
}
