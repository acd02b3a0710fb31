/*
 * A small handle component painted over an annotation that turns mouse drags into moves of a
 * DragHandle. Its location is never stored; getLocation derives it from handler.getPosition(). A
 * left press snapshots the annotation state, drags call dragTo, and the release compares against
 * the snapshot. Only when something changed does the release register an undo edit and tell the
 * viewer the document changed.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.comments.MarkupAnnotation;
import com.solvalio.pdf.annotations.comments.ResizableAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.controls.AnnotationOverlay;
import com.solvalio.pdfNotes.edit.AnnotationBoundsEdit;
import com.solvalio.pdfNotes.edit.VertexMoveEdit;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ArrowSizes extends JComponent implements MouseListener, MouseMotionListener {
	protected AnnotationComponent2 annotationComponent;
	protected PDFViewerBean viewer;
	/**
	 * Scaled by the display scale; at scale 2 this gives 12 pixels and LARGE_HANDLE_SIZE gives 48.
	 */
	public static final int HANDLE_SIZE = (int)(6.0 * ScaleProvider.getScale());
	public static final int LARGE_HANDLE_SIZE = (int)(24.0 * ScaleProvider.getScale());
	/**
	 * Unscaled pixel inset used in large-handle mode, both when painting and by
	 * ArrowEndpointHandle2 when placing the handle.
	 */
	public static final int HANDLE_OFFSET = 8;
	/**
	 * Vertex position at the press, compared on release to decide whether a VertexMoveEdit is
	 * needed.
	 */
	protected Point2D originalPoint;
	protected DragHandle handler;
	/**
	 * Copies taken at the press so the undo edit can restore the state from before the drag.
	 */
	private Rectangle2D originalRect, originalInnerRect;
	private double[] originalArrow;
	/**
	 * Set only by a left press that passes isEditable; mouseDragged ignores motion while it is
	 * false.
	 */
	private boolean dragging = false;
	
	public ArrowSizes(AnnotationComponent2 annotationComponent, DragHandle handler,
			int type, PDFViewerBean viewer) {
		initialize(annotationComponent, handler, Cursor.getPredefinedCursor(type), viewer);
	}
	
	public ArrowSizes (AnnotationComponent2 annotationComponent, DragHandle handler,
			Cursor cursor, PDFViewerBean viewer) {
		initialize(annotationComponent, handler, cursor, viewer);
	}
	
	private void initialize(AnnotationComponent2 annotationComponent, DragHandle handler, Cursor cursor, PDFViewerBean viewer) {
		
		this.annotationComponent = annotationComponent;
		this.viewer = viewer;
		// Starting size only; paint resizes the handle whenever the large-handle flag changes.
		setSize(HANDLE_SIZE, HANDLE_SIZE);
		
		setCursor(cursor);
		setVisible(false);
		setFocusable(false);
		
		this.handler = handler;
		// getLocation is overridden, so this moves the real bounds to the handler's current
		// position.
		setLocation(getLocation());
		
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public void paint(Graphics g) {
		
		if (!isVisible())
			return;

		// Example: at scale 1, switching the flag on grows the handle from 6x6 to 24x24 on the
		// next paint.
		if (getWidth() != (ViewerClientProperties.isFourthFlag(viewer) ? LARGE_HANDLE_SIZE : HANDLE_SIZE))
			setSize(ViewerClientProperties.isFourthFlag(viewer) ? LARGE_HANDLE_SIZE : HANDLE_SIZE, ViewerClientProperties.isFourthFlag(viewer) ? LARGE_HANDLE_SIZE : HANDLE_SIZE);
		
		setLocation(getLocation());

		// XOR painting inverts what lies under the handle, so it stays visible on light and dark
		// pages.
		g.setXORMode(Color.white);

		if (!ViewerClientProperties.isFourthFlag(viewer))
			g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		else {
			// In large mode a square of size minus HANDLE_OFFSET is inset toward the cursor's
			// direction; at 24 pixels SW draws 16x16 at (0, 8). Cursor types not listed draw
			// nothing.
			switch(getCursor().getType()) {
			case Cursor.CUSTOM_CURSOR:
				g.fillRect(HANDLE_OFFSET/2, HANDLE_OFFSET/2, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
				break;
			case Cursor.SW_RESIZE_CURSOR:
				g.fillRect(0, HANDLE_OFFSET, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
				break;
			case Cursor.SE_RESIZE_CURSOR:
				g.fillRect(HANDLE_OFFSET, HANDLE_OFFSET, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
				break;
			case Cursor.NW_RESIZE_CURSOR:
				g.fillRect(0, 0, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
				break;
			case Cursor.NE_RESIZE_CURSOR:
				g.fillRect(HANDLE_OFFSET, 0, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
				break;
			case Cursor.N_RESIZE_CURSOR:
				g.fillRect(HANDLE_OFFSET/2, 0, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
				break;
			case Cursor.S_RESIZE_CURSOR:
				g.fillRect(HANDLE_OFFSET/2, HANDLE_OFFSET, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
				break;
			case Cursor.W_RESIZE_CURSOR:
				g.fillRect(0, HANDLE_OFFSET/2, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
				break;
			case Cursor.E_RESIZE_CURSOR:
				g.fillRect(HANDLE_OFFSET, HANDLE_OFFSET/2, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
				break;
			case Cursor.MOVE_CURSOR:
				g.fillRect(HANDLE_OFFSET/2, HANDLE_OFFSET/2, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
				break;
			}
		}
	}
	
	/**
	 * Re-applies the location derived from the handler after the annotation has moved.
	 */
	public void updateLocation() {
		Point p = getLocation();
		
		setLocation(p);
	}

	/**
	 * Both the document permission and the component's enabled state must allow editing.
	 */
	protected boolean isEditable() {
		if (!PermissionChecks.canEditAnnotation(annotationComponent.getAnnotation(), viewer.getDocument()) || !isEnabled())
			return false;
		
		return true;
	}
	
	public void mouseClicked(MouseEvent e) {
		// A double left-click on a CalloutView's move handle places the text caret; every other
		// click goes to the annotation component.
		if (handler instanceof MoveHandle && annotationComponent instanceof CalloutView) {
			if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
				((CalloutView)annotationComponent).placeCaretAt(e);
		} else {
			forwardEvent(e);
		}
	}

	public void mouseEntered(MouseEvent arg0) {
		
		Cursor c = handler.getCursor();
		
		if (c != null)
			setCursor(c);
	}

	public void mouseExited(MouseEvent arg0) {
		
	}

	public void mousePressed(MouseEvent e) {
		
		// Popup triggers are forwarded but do not end processing, so a left press can still start
		// a drag.
		if (e.isPopupTrigger()) {
			forwardEvent(e);
		}
		
		if (!isEditable())
			return;
		
		if (SwingUtilities.isLeftMouseButton(e)) {
			dragging = true;
			
			// Text editing is stopped before the snapshot so the snapshot includes the committed
			// text state.
			if (annotationComponent.getAnnotation() instanceof FreeTextCalloutAnnotation) {

				if (annotationComponent instanceof ResizableAnnotation){
					try {
						((AnnotationOverlay)((ResizableAnnotation)annotationComponent).getEditor()).stopEditing();
					} catch (PDFException e1) {
						e1.printStackTrace();
					}
				}
				FreeTextCalloutAnnotation lineAnnotation = (FreeTextCalloutAnnotation)annotationComponent.getAnnotation();
				originalRect = (Rectangle2D)lineAnnotation.getRectangle().clone();
				originalInnerRect = (Rectangle2D)lineAnnotation.getInnerRect().clone();
				// The clones keep the snapshot apart from later in-place changes to the
				// annotation.
				originalArrow = lineAnnotation.getArrow().clone();
			}
			
			// For markup annotations the handler must be a VertexDragHandler, or the cast fails.
			if (annotationComponent.getAnnotation() instanceof MarkupAnnotation)
				originalPoint = ((VertexDragHandler)handler).getVertex2();
		}
	}
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			forwardEvent(e);
		}
		
		if (!isEditable())
			return;
		
		if (SwingUtilities.isLeftMouseButton(e)) {
			dragging = false;
			
			// hasChanged stops a plain click from producing an empty undo step.
			if (annotationComponent.getAnnotation() instanceof FreeTextCalloutAnnotation && hasChanged((FreeTextCalloutAnnotation)annotationComponent.getAnnotation())) {
				
				// register undo/redo 
				AnnotationBoundsEdit edit = new AnnotationBoundsEdit((FreeTextCalloutAnnotation)annotationComponent.getAnnotation(), 
						originalRect, originalInnerRect, originalArrow, viewer);
				
				if (viewer instanceof PDFNotesBean)
					((PDFNotesBean)viewer).getUndoManager().registerEdit(edit);

				PDFPage page = (PDFPage)annotationComponent.getPage();
				
				// The viewer is notified only when the component belongs to a page.
				if (page != null)
					viewer.documentChanged(new DocumentEvent(null, 12, page.getPageIndex(), annotationComponent.getAnnotation()));
			}

			if (annotationComponent.getAnnotation() instanceof MarkupAnnotation &&
					!ObjectUtils.pointsEqual(((VertexDragHandler)handler).getVertex2(), originalPoint)) {
				
				// register undo/redo 
				VertexMoveEdit edit = new VertexMoveEdit((MarkupAnnotation)annotationComponent.getAnnotation(), 
						((VertexDragHandler)handler).getVertexIndex(), originalPoint, viewer);
				
				if (viewer instanceof PDFNotesBean)
					((PDFNotesBean)viewer).getUndoManager().registerEdit(edit);

				PDFPage page = (PDFPage)annotationComponent.getPage();
				
				if (page != null)
					viewer.documentChanged(new DocumentEvent(null, 12, page.getPageIndex(), annotationComponent.getAnnotation()));
			}
					
			// Refits the component after every left release, whether or not an edit was
			// registered.
			annotationComponent.updateBounds();
		}
	}

	/**
	 * Checks whether the arrow or the bounding rectangles have changed since the drag started.
	 */
	private boolean hasChanged(FreeTextCalloutAnnotation lineAnnotation) {

		// Any difference in the outer rectangle, the inner rectangle, the arrow length or any
		// arrow element counts as a change.
		if (!originalRect.equals(lineAnnotation.getRectangle()))
			return true;
		
		if (!originalInnerRect.equals(lineAnnotation.getInnerRect()))
			return true;
		
		double[] arrow = lineAnnotation.getArrow();
		
		if (arrow.length != originalArrow.length)
			return true;
		
		for (int i = 0; i < arrow.length; i++) {
			if (arrow[i] != originalArrow[i])
				return true;
		}
		
		return false;
	}
	

	public void mouseDragged(MouseEvent e) {
		
		if (!isEditable())
			return;
		
		if (dragging)
			dragTo(e.getPoint());
	}

	/**
	 * Turns a handle-relative point into the parent space that setPosition expects; for example
	 * (3,2) with the handle at (10,20) and the component at (100,50) becomes (113,72).
	 */
	protected void dragTo(Point p) {
		Point locPos = getLocation();
		Point compPos = annotationComponent.getLocation();
		p.translate(locPos.x, locPos.y);
		p.translate(compPos.x, compPos.y);
		
		// Points rejected by the handler are dropped, so the handle stays where it was.
		if (handler.isWithinBounds(p)) {
			
			handler.setPosition(p);
			
			// The appearance is invalidated so the repaint shows the new geometry.
			annotationComponent.getAnnotation().invalidateAppearance();
			annotationComponent.repaint();
		}
	}

	public void mouseMoved(MouseEvent e) {
		
		
	}

	
	/**
	 * Coordinates are truncated to whole pixels.
	 */
	public Point getLocation() {
		return new Point((int)handler.getPosition().getX(), (int)handler.getPosition().getY());
	}
	
	private void forwardEvent(MouseEvent event) {
		
		// Converts the coordinates to the annotation component's space before dispatching to it.
		MouseEvent newEvent = SwingUtilities.convertMouseEvent(this, event, annotationComponent);
		annotationComponent.dispatchEvent(newEvent);
	}
	
}
