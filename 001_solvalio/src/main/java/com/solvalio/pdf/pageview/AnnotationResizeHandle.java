package com.solvalio.pdf.pageview;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.QuadAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationChangeListener;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationEdit;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Displays a handle for resizing an annotation.
 */
public class AnnotationResizeHandle extends JComponent implements MouseListener, MouseMotionListener, ComponentListener, AnnotationChangeListener {
	/**
	 * Viewer bean
	 */
	private PDFViewerBean viewer;

	/**
	 * Handle size (pixels)
	 */
	private static final int HANDLE_SIZE = (int) (6 * ScaleProvider.getScale());
	public static final int LARGE_HANDLE_SIZE = (int) (24 * ScaleProvider.getScale());
	// offset of the handle display shape from the clicking point
	public static final int HANDLE_OFFSET = 8;

	/**
	 * The annotation panel
	 */
	private AnnotationComponent2 annotationPanel;

	/**
	 * Position constants
	 */
	public final static int POS_TOP_LEFT = 0;
	public final static int POS_TOP_RIGHT = 1;
	public final static int POS_BOTTOM_RIGHT = 2;
	public final static int POS_BOTTOM_LEFT = 3;
	public final static int POS_TOP = 4;
	public final static int POS_RIGHT = 5;
	public final static int POS_BOTTOM = 6;
	public final static int POS_LEFT = 7;

	/**
	 * The position of this handle
	 */
	private int position;

	/**
	 * The point at which a drag started, in page space
	 */
	private Point2D dragAnchor;

	/**
	 * Bounds of the annotation panel when the drag started
	 */
	private Rectangle originalBounds;

	/**
	 * Original rectangle
	 */
	private Rectangle2D originalRect;

	/**
	 * Smallest gap that will be allowed between adjacent corners if resizing
	 * an annotation.
	 */
	private static final int MIN_GAP = 3;

	/**
	 * Creates a new <code>AnnotationResizeHandle</code>.
	 * 
	 * @param viewer
	 *            the PDFViewerBean
	 * @param annotationPanel
	 *            the annotation panel that the handle is associated with
	 * @param position
	 *            the position of the handle
	 */
	public AnnotationResizeHandle(PDFViewerBean viewer, AnnotationComponent2 annotationPanel, int position) {
		this.viewer = viewer;
		this.annotationPanel = annotationPanel;
		this.position = position;

		setSize(HANDLE_SIZE, HANDLE_SIZE);
		updateCursor();
		setVisible(false);
		setFocusable(false);

		addMouseListener(this);
		addMouseMotionListener(this);
		
		// The handle listens to the panel so that resizes and annotation changes move it, keeping
		// it on its corner.
		this.annotationPanel.addComponentListener(this);
		this.annotationPanel.addAnnotationChangeListener(this);
		
		// Update the location whenever the handle is shown.
		addComponentListener(new ComponentAdapter() {

			@Override
            public void componentShown(ComponentEvent e) {
				updateLocation();
			}

		});
	}

	/**
	 * Paints this handle. Larger resize handles when the 4th flag is on.
	 * @param g the graphics object on which to paint the handles
	 */
	public void paint(Graphics g) {
		if (isVisible()) {

			// The size is checked on every paint because the fourth flag can change at runtime;
			// after resizing, the location is recomputed because the offsets depend on the width.
			if (getWidth() != (ViewerClientProperties.isFourthFlag(viewer) ? LARGE_HANDLE_SIZE : HANDLE_SIZE)) {
				setSize(ViewerClientProperties.isFourthFlag(viewer) ? LARGE_HANDLE_SIZE : HANDLE_SIZE,
						ViewerClientProperties.isFourthFlag(viewer) ? LARGE_HANDLE_SIZE : HANDLE_SIZE);

				updateLocation();
			}
			
			g.setColor(Color.black);
			// XOR painting keeps the handle visible over both light and dark page content.
			g.setXORMode(Color.white);

			if (!ViewerClientProperties.isFourthFlag(viewer)) {
				g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
			} else {
				switch (getCursor().getType()) {
					case Cursor.SW_RESIZE_CURSOR:
						// With large handles only an inner square is filled, shifted toward the
						// corner or edge the cursor points at, so the handle can be grabbed
						// HANDLE_OFFSET pixels away from the visible mark.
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
	
					case Cursor.W_RESIZE_CURSOR:
						g.fillRect(0, HANDLE_OFFSET / 2, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
						break;
	
					case Cursor.E_RESIZE_CURSOR:
						g.fillRect(HANDLE_OFFSET, HANDLE_OFFSET / 2, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
						break;
						
					case Cursor.N_RESIZE_CURSOR:
						g.fillRect(HANDLE_OFFSET / 2, 0, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
						break;
						
					case Cursor.S_RESIZE_CURSOR:
						g.fillRect(HANDLE_OFFSET / 2, HANDLE_OFFSET, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
						break;
						
					case Cursor.MOVE_CURSOR :
						g.fillRect(HANDLE_OFFSET / 2, HANDLE_OFFSET / 2, getWidth() - HANDLE_OFFSET, getHeight() - HANDLE_OFFSET);
						break;
						
					default:
						break;
				}
			}
		}
	}

	/**
	 * Called when the user drags the mouse
	 */
	@Override
    public void mouseDragged(MouseEvent e) {
		if (!isEditable()) {
			return;
		}

		if ((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == 0) {
			return;
		}
		
		// Get the drag path
		GeneralPath dragPath = getDragPath(e);

		if (dragPath == null) {
			return;
		}

		Rectangle2D quadBounds = getDragBounds(e);

		// update the rectangle of the annotaiton
		try {
			// The rectangle must be set and the panel bounds refreshed before the quad bounds,
			// because updateLocation and painting read the rectangle. A non-quad annotation would
			// reach a failing cast here.
			annotationPanel.getAnnotation().setRectangle(dragPath.getBounds2D());

			annotationPanel.updateBounds();
			((QuadAnnotation) annotationPanel.getAnnotation()).setQuadBounds(quadBounds);

			annotationPanel.getAnnotation().revalidate();
			annotationPanel.getAnnotation().updateAppearance();
			annotationPanel.getAnnotation().fireAnnotationChanged();
			annotationPanel.repaint();

		} catch (PDFException e1) {
			ErrorLogger.log(e1);
			return;
		}
	}

	/**
	 * Used by QuadAnnotation to know the real bounds of the annotation
	 * 
	 * @param e
	 *            The mouse event
	 * @return the quad Bounds of the annotation at the specified event
	 */
	private Rectangle2D getDragBounds(MouseEvent e) {
		Point p = e.getPoint();
		
		Rectangle2D.Double quadBounds = null;
		
		if (annotationPanel.getAnnotation() instanceof QuadAnnotation) {
			Annotation2 annot = annotationPanel.getAnnotation();
		
			Point2D dragPoint = toPageSpace(p);
			
			// Get quad points
			Point2D[] quadPoints = ((QuadAnnotation) annot).getQuadPoints();

			double x = 0, y = 0;
			double anchorX = 0, anchorY = 0;
			
			// Get the point for the corner being dragged
			switch (position) {
				case POS_TOP_LEFT:
					x = dragPoint.getX();
					y = dragPoint.getY();
					anchorX = quadPoints[2].getX();
					anchorY = quadPoints[2].getY();
					break;
				case POS_TOP_RIGHT:
					x = dragPoint.getX();
					y = dragPoint.getY();
					anchorX = quadPoints[3].getX();
					anchorY = quadPoints[3].getY();
					break;
				case POS_BOTTOM_RIGHT:
					x = dragPoint.getX();
					y = dragPoint.getY();
					anchorX = quadPoints[0].getX();
					anchorY = quadPoints[0].getY();
					break;
				case POS_BOTTOM_LEFT:
					x = dragPoint.getX();
					y = dragPoint.getY();
					anchorX = quadPoints[1].getX();
					anchorY = quadPoints[1].getY();
					break;
				// An edge handle starts from a fixed corner of that edge, then takes only the
				// dragged coordinate perpendicular to the edge, as shown in the next switch.
				case POS_TOP:
					x = quadPoints[0].getX();
					y = quadPoints[0].getY();
					anchorX = quadPoints[2].getX();
					anchorY = quadPoints[2].getY();
					break;
				case POS_RIGHT:
					x = quadPoints[1].getX();
					y = quadPoints[1].getY();
					anchorX = quadPoints[3].getX();
					anchorY = quadPoints[3].getY();
					break;
				case POS_BOTTOM:
					x = quadPoints[2].getX();
					y = quadPoints[2].getY();
					anchorX = quadPoints[0].getX();
					anchorY = quadPoints[0].getY();
					break;
				case POS_LEFT:
					x = quadPoints[3].getX();
					y = quadPoints[3].getY();
					anchorX = quadPoints[1].getX();
					anchorY = quadPoints[1].getY();
					break;
			}
			
			// Rotate quad bounds to current rotation without any translation
			AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(annot.getRotation()));
			Point2D draggedCorner = new Point2D.Double();
			at.transform(new Point2D.Double(x, y), draggedCorner);
			
			// Rotate anchored corner as well
			Point2D anchoredCorner = new Point2D.Double();
			at.transform(new Point2D.Double(anchorX, anchorY), anchoredCorner);
					
			// Translate the dragged corner coordinates for the edges
			switch (position) {
				// Only Y changes for the top and bottom edges, and only X changes for the left and
				// right edges, so the other coordinate of the corner stays fixed.
				case POS_TOP:
					// translate to the dragged point for the edge (rotated)
					Point2D edgePoint = new Point2D.Double();
					at.transform(dragPoint, edgePoint);
					draggedCorner = new Point2D.Double(draggedCorner.getX(), edgePoint.getY());
					break;

				case POS_BOTTOM:
					// translate to the dragged point for the edge (rotated)
					edgePoint = new Point2D.Double();
					at.transform(dragPoint, edgePoint);
					draggedCorner = new Point2D.Double(draggedCorner.getX(), edgePoint.getY());
					break;

				case POS_LEFT:
					// translate to the dragged point for the edge (rotated)
					edgePoint = new Point2D.Double();
					at.transform(dragPoint, edgePoint);
					draggedCorner = new Point2D.Double(edgePoint.getX(), draggedCorner.getY());
					break;

				case POS_RIGHT:
					// translate to the dragged point for the edge (rotated)
					edgePoint = new Point2D.Double();
					at.transform(dragPoint, edgePoint);
					draggedCorner = new Point2D.Double(edgePoint.getX(), draggedCorner.getY());
					break;
			}

			// Constrain aspect ratio with the shift key
			if (e.isShiftDown()) {				
				// The press point is rotated into the same frame as the corners before it is used
				// as the anchor for the aspect constraint.
				Point2D.Double rotatedOriginalDragAnchor = new Point2D.Double(dragAnchor.getX(), dragAnchor.getY());
				at.transform(rotatedOriginalDragAnchor, rotatedOriginalDragAnchor);
				draggedCorner= constrainAspect(rotatedOriginalDragAnchor, draggedCorner);
			}
			
			// Now modify the drag point so that it cannot be on the wrong side of
			// another point
			Point2D adjustedDragPoint = enforceMinimumSize(draggedCorner, anchoredCorner);
			
			// Calculate whats the width and height of the untransformed 
			// anchored corner and dragged corner 
			GeneralPath gp = new GeneralPath();
			gp.moveTo(adjustedDragPoint.getX(), adjustedDragPoint.getY());
			gp.lineTo(anchoredCorner.getX(), anchoredCorner.getY());
			
			// Only the width and height of the span between the two corners are kept, so the quad
			// bounds always sit at the origin and the page position comes from the rectangle set
			// alongside.
			Rectangle2D rect = gp.getBounds2D();
			
			quadBounds = new Rectangle2D.Double(0.0,0.0, rect.getWidth(), rect.getHeight());
		}
		
		return quadBounds;
	}

	/**
	 * Gets the path to use to draw the annotation during a mouse drag.
	 * @param e the mouse event
	 * @return the path corresponding to the annotation during the mouse drag
	 */
	private GeneralPath getDragPath(MouseEvent e) {
		// Dragged point
		Point p = e.getPoint();

		Annotation2 annot = annotationPanel.getAnnotation();

		GeneralPath gp = new GeneralPath();
		
		// A non-quad annotation yields an empty path, never null, so callers' null checks never
		// stop them; its empty bounds would then be set as the rectangle.
		if (annot instanceof QuadAnnotation) {
			try {
				Point2D dragPoint = toPageSpace(p);
				
				// Get quad points
				Point2D[] quadPoints = ((QuadAnnotation) annot).getQuadPoints();

				double x = 0, y = 0;
				double anchorX = 0, anchorY = 0;
				
				// Get the point for the corner being dragged
				switch (position) {
					case POS_TOP_LEFT:
						x = dragPoint.getX();
						y = dragPoint.getY();
						anchorX = quadPoints[2].getX();
						anchorY = quadPoints[2].getY();
						break;
					case POS_TOP_RIGHT:
						x = dragPoint.getX();
						y = dragPoint.getY();
						anchorX = quadPoints[3].getX();
						anchorY = quadPoints[3].getY();
						break;
					case POS_BOTTOM_RIGHT:
						x = dragPoint.getX();
						y = dragPoint.getY();
						anchorX = quadPoints[0].getX();
						anchorY = quadPoints[0].getY();
						break;
					case POS_BOTTOM_LEFT:
						x = dragPoint.getX();
						y = dragPoint.getY();
						anchorX = quadPoints[1].getX();
						anchorY = quadPoints[1].getY();
						break;
					case POS_TOP:
						x = quadPoints[0].getX();
						y = quadPoints[0].getY();
						anchorX = quadPoints[2].getX();
						anchorY = quadPoints[2].getY();
						break;
					case POS_RIGHT:
						x = quadPoints[1].getX();
						y = quadPoints[1].getY();
						anchorX = quadPoints[3].getX();
						anchorY = quadPoints[3].getY();
						break;
					case POS_BOTTOM:
						x = quadPoints[2].getX();
						y = quadPoints[2].getY();
						anchorX = quadPoints[0].getX();
						anchorY = quadPoints[0].getY();
						break;
					case POS_LEFT:
						x = quadPoints[3].getX();
						y = quadPoints[3].getY();
						anchorX = quadPoints[1].getX();
						anchorY = quadPoints[1].getY();
						break;
				}
				
				// Rotate quad bounds to current rotation without any translation
				AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(annot.getRotation()));
				Point2D draggedCorner = new Point2D.Double();
				at.transform(new Point2D.Double(x, y), draggedCorner);

				// Rotate anchored corner as well
				Point2D anchoredCorner = new Point2D.Double();
				at.transform(new Point2D.Double(anchorX, anchorY), anchoredCorner);
						
				// Translate the dragged corner coordinates for the edges
				switch (position) {
					case POS_TOP:
						// translate to the dragged point for the edge (rotated)
						Point2D edgePoint = new Point2D.Double();
						at.transform(dragPoint, edgePoint);
						draggedCorner = new Point2D.Double(draggedCorner.getX(), edgePoint.getY());
						break;

					case POS_BOTTOM:
						// translate to the dragged point for the edge (rotated)
						edgePoint = new Point2D.Double();
						at.transform(dragPoint, edgePoint);
						draggedCorner = new Point2D.Double(draggedCorner.getX(), edgePoint.getY());
						break;

					case POS_LEFT:
						// translate to the dragged point for the edge (rotated)
						edgePoint = new Point2D.Double();
						at.transform(dragPoint, edgePoint);
						draggedCorner = new Point2D.Double(edgePoint.getX(), draggedCorner.getY());
						break;

					case POS_RIGHT:
						// translate to the dragged point for the edge (rotated)
						edgePoint = new Point2D.Double();
						at.transform(dragPoint, edgePoint);
						draggedCorner = new Point2D.Double(edgePoint.getX(), draggedCorner.getY());
						break;
				}

				// Constrain aspect ratio with the shift key
				if (e.isShiftDown()) {				
					Point2D.Double rotatedOriginalDragAnchor = new Point2D.Double(dragAnchor.getX(), dragAnchor.getY());
					at.transform(rotatedOriginalDragAnchor, rotatedOriginalDragAnchor);
					draggedCorner= constrainAspect(rotatedOriginalDragAnchor, draggedCorner);
				}
				
				// Now modify the drag point so that it cannot be on the wrong side of
				// another point
				Point2D adjustedDragPoint = enforceMinimumSize(draggedCorner, anchoredCorner);
				
				// Compute the other two corners of the rectangle spanned by
				// the dragged corner and the anchored corner
				double topRightX = adjustedDragPoint.getX() + (anchoredCorner.getX() - adjustedDragPoint.getX());
				double topRightY = adjustedDragPoint.getY();
				Point2D topRight = new Point2D.Double(topRightX, topRightY);
				
				double bottomLeftX = adjustedDragPoint.getX();
				double bottomLeftY = adjustedDragPoint.getY() + (anchoredCorner.getY() - adjustedDragPoint.getY());
				Point2D bottomLeft = new Point2D.Double(bottomLeftX, bottomLeftY);
				
				// Undoing the rotation puts the four corners back into page space. A pure rotation
				// is always invertible, so the catch below is not expected to run.
				at = at.createInverse();
				// These transforms write into the point objects themselves, including a point that
				// enforceMinimumSize may have returned unchanged from the caller.
				at.transform(adjustedDragPoint, adjustedDragPoint);
				at.transform(anchoredCorner, anchoredCorner);
				at.transform(topRight, topRight);
				at.transform(bottomLeft, bottomLeft);
				
				// Build the quad 
				gp.moveTo(adjustedDragPoint.getX(), adjustedDragPoint.getY());
				gp.lineTo(topRight.getX(), topRight.getY());
				gp.lineTo(anchoredCorner.getX(), anchoredCorner.getY());
				gp.lineTo(bottomLeft.getX(), bottomLeft.getY());
				gp.closePath();
				
			} catch (NoninvertibleTransformException e1) {
				ErrorLogger.log(e1);
			}
		}
			
		return gp;
	}

	/**
	 * Converts a point in device space to page space.
	 * 
	 * @param p
	 *            point in device space
	 * @return the point in page space
	 */
	private Point2D toPageSpace(Point2D p) {
		// get location in annot coord
		double x = annotationPanel.getLocation().getX() + this.getLocation().getX() + p.getX();
		double y = annotationPanel.getLocation().getY() + this.getLocation().getY() + p.getY();

		Point2D.Double pt = new Point2D.Double(x, y);

		// inverse transform from normal resolution to user space
		PageViewPanel pvp = (PageViewPanel) annotationPanel.getParent();
		pvp.getInverseViewTransform().transform(pt, pt);

		// translate result to move origin to bottom left of page
		double translateY = annotationPanel.getAnnotation().getOwnerPage().getDisplayY();
		double translateX = annotationPanel.getAnnotation().getOwnerPage().getDisplayX();
		// The owner page's display offsets are added after the inverse device transform.
		AffineTransform.getTranslateInstance(translateX, translateY).transform(pt,pt);

		return pt;
	}

	/**
	 * Used by the mouse listener interface
	 */
	@Override
    public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Not used.
	 */
	@Override
    public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Called when the user presses a mouse button. With the left button, the
	 * state at the start of the drag is recorded.
	 */
	@Override
    public void mousePressed(MouseEvent e) {
		if (!isEditable()) {
			return;
		}
		
		if (e.getButton() == MouseEvent.BUTTON1) {

			dragAnchor = toPageSpace(e.getPoint());
			
			// Both the panel bounds and the quad bounds are recorded at the press so that the
			// resize can be undone and constrainAspect has a reference; the cast assumes a quad
			// annotation.
			originalBounds = annotationPanel.getBounds();

			originalRect = ((QuadAnnotation) annotationPanel.getAnnotation()).getQuadBounds();
		}
	}

	/**
	 * Called when the user releases the mouse button. Applies the resize and
	 * records an undoable edit.
	 */
	@Override
    public void mouseReleased(MouseEvent e) {
		if (!isEditable()) {
			return;
		}

		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}

		try {
			// Only interested in quads 
			Annotation2 annot = annotationPanel.getAnnotation();

			if (!(annot instanceof QuadAnnotation)) {
				return;
			}

			// Get the path to be used to draw the annotation during a mouse drag
			GeneralPath dragPath = getDragPath(e);

			if (dragPath == null) {
				return;
			}
			
			Rectangle2D quadBounds = getDragBounds(e);

			// update the rectangle of the annotaiton
			try {
				annot.setRectangle(dragPath.getBounds2D());
				annotationPanel.updateBounds();
				((QuadAnnotation) annot).setQuadBounds(quadBounds);
			} catch (PDFException e1) {
				ErrorLogger.log(e1);
				return;
			}

			annot.revalidate();
			annot.updateAppearance();
			annot.fireAnnotationChanged();
			annotationPanel.repaint();
			
			// Add an edit event to the NotesUndoManager
			AnnotationEdit ae = new AnnotationEdit(annotationPanel.getAnnotation(), originalBounds, viewer, originalRect);
			if (viewer instanceof PDFNotesBean) {
				((PDFNotesBean) viewer).getUndoManager().recordEdit(ae);
			}

			// fire an event that an annotation was edited.
			viewer.documentChanged(new DocumentEvent(null, 17, viewer.getPageNumber() - 1, annot));

		} catch (PDFException e1) {
			ErrorLogger.log(e1);
		}
	}

	/**
	 * Not used.
	 */
	@Override
    public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Not used.
	 */
	@Override
    public void mouseExited(MouseEvent e) {
	}

	/**
	 * When the annotation panel is resized, the position of the handle needs
	 * to be re-adjusted.
	 */
	@Override
    public void componentResized(ComponentEvent e) {
		updateLocation();
	}
	
	/**
	 * Positions the resize handle depending on the orientation of the resize handle
	 */
	private void updateLocation() {
		// Only interested in quad annotations
		Annotation2 annot = annotationPanel.getAnnotation();
		if (!(annot instanceof QuadAnnotation)) {
			return;
		}
		updateCursor();
		int xoffset = 0;
		int yoffset = 0;
		
		// The handle is shifted by its own size according to the cursor, so its square sits on the
		// corner or edge midpoint from the inside; NW and MOVE need no shift. Cursors are compared
		// by identity, which relies on getPredefinedCursor returning shared instances.
		if (getCursor() == Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR)) {
			xoffset = 1 - getWidth();
		} else if (getCursor() == Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR)) {
			xoffset = 1 - getWidth();
			yoffset = 1 - getWidth();
		} else if (getCursor() == Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR)) {
			yoffset = 1 - getWidth();
		} else if (getCursor() == Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR)) {
			yoffset = - getWidth()/2;
		} else if (getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
			xoffset = 1 - getWidth();
			yoffset = - getWidth()/2;
		} else if (getCursor() == Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR)) {
			yoffset = 1 - getWidth();
			xoffset = - getWidth()/2;
		} else if (getCursor() == Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)) {
			xoffset = - getWidth()/2;
		}
		
		// Get quad points
		Point2D[] quadPoints = ((QuadAnnotation) annot).getQuadPoints();

		if (quadPoints != null && quadPoints.length > 0) {			
			// Positions 0 to 3 are the quad corners themselves, and higher positions are edge
			// midpoints between adjacent quad points, so at least four quad points are assumed.
			if (position < quadPoints.length) {
				// position of the quad corner
				Point2D quadPoint = quadPoints[position];
				
				int pad = annotationPanel.getPadding();
				
				// The point is made relative to the annotation rectangle, and padding is added for
				// the panel's margin, before the annotation transform maps it to panel pixels.
				Point2D destPoint = new Point2D.Double(quadPoint.getX() - annot.getRectangle().getX() + pad, quadPoint.getY() - annot.getRectangle().getY() + pad);
					
				annotationPanel.getAnnotationTransform().transform(destPoint, destPoint);
	
				setLocation(new Point((int) destPoint.getX() + xoffset, (int) destPoint.getY() + yoffset));
			} else {
				double edgeX = 0;
				double edgeY = 0;
				
				// position of the quad edge
				switch (position) {
					case POS_TOP:
						edgeX = (quadPoints[0].getX() + quadPoints[1].getX()) / 2;
						edgeY = (quadPoints[0].getY() + quadPoints[1].getY()) / 2;
						break;
		
					case POS_RIGHT:
						edgeX = (quadPoints[1].getX() + quadPoints[2].getX()) / 2;
						edgeY = (quadPoints[1].getY() + quadPoints[2].getY()) / 2;
						break;
		
					case POS_BOTTOM:
						edgeX = (quadPoints[2].getX() + quadPoints[3].getX()) / 2;
						edgeY = (quadPoints[2].getY() + quadPoints[3].getY()) / 2;
						break;
		
					case POS_LEFT:
						edgeX = (quadPoints[3].getX() + quadPoints[0].getX()) / 2;
						edgeY = (quadPoints[3].getY() + quadPoints[0].getY()) / 2;
						break;
				}
					
				Point2D destPoint = new Point2D.Double(edgeX - annot.getRectangle().getX() + annotationPanel.getPadding(), edgeY - annot.getRectangle().getY() + annotationPanel.getPadding());
					
				annotationPanel.getAnnotationTransform().transform(destPoint, destPoint);
	
				setLocation(new Point((int) destPoint.getX() + xoffset, (int) destPoint.getY() + yoffset));
			}
		}
	}
	
	/**
	 * This call is ignored.
	 */
	@Override
    public void componentMoved(ComponentEvent e) {
	}

	/**
	 * This call is ignored.
	 */
	@Override
    public void componentShown(ComponentEvent e) {
	}

	/**
	 * This call is ignored.
	 */
	@Override
    public void componentHidden(ComponentEvent e) {
	}

	
	@Override
    public void onAnnotationChanged() {
		updateLocation();
	}
	
	/**
	 * Adjusts the given point so that it is the closest point that lies on a 
	 * line with the given anchor and has the same aspect ratio of the original
	 * resize rect.
	 * 
	 * @param anchor the anchored point
	 * @param p the dragged point
	 * @return the constrained point
	 */
	private Point2D constrainAspect(Point2D anchor, Point2D p) {
		// The aspect ratio comes from the panel bounds recorded in mousePressed, so shift-dragging
		// before a left-button press would dereference a null originalBounds. A zero width gives
		// an infinite or NaN aspect.
		double aspect = originalBounds.getHeight() / originalBounds.getWidth();
		// The offsets are truncated to whole units, so the constrained corner snaps to integer
		// distances from the anchor.
		int dx = (int) p.getX() - (int) anchor.getX();
		int dy = (int) p.getY() - (int) anchor.getY();

		switch (position) {
			case POS_TOP_LEFT:
				// Whichever axis the drag covers less is rescaled from the other so the point lies
				// on the anchor's diagonal; for example with an aspect of 0.5, dx = -20 and dy =
				// -4 gives 0.5 * -20 = -10 < -4, so dx becomes -4 / 0.5 = -8.
				if (aspect * dx < dy) {
					dx = (int) (dy / aspect);
				} else {
					dy = (int) (dx * aspect);
				}
				break;
			case POS_TOP_RIGHT:
				// The right-hand corners move along the mirrored diagonal, so the slope is
				// negated.
				if (-aspect * dx < dy) {
					dx = (int) (dy / -aspect);
				} else {
					dy = (int) (dx * -aspect);
				}
				break;
			case POS_BOTTOM_RIGHT:
				if (aspect * dx > dy) {
					dx = (int) (dy / aspect);
				} else {
					dy = (int) (dx * aspect);
				}
				break;
			case POS_BOTTOM_LEFT:
				if (-aspect * dx > dy) {
					dx = (int) (dy / -aspect);
				} else {
					dy = (int) (dx * -aspect);
				}
				break;
			// Edge handles get no aspect constraint, and the point comes back only with its
			// offsets truncated.
			default:
				break;
		}

		return new Point2D.Double(anchor.getX() + dx, anchor.getY() + dy);
	}

	/**
	 * Adjusts the dragged point , if necessary, so that it cannot be on the 
	 * wrong side of the anchored point, given this resize handle's position.
	 * 
	 * @param p the dragged point
	 * @param anchor the anchored point
	 * @return the point with minimum size enforced
	 */
	private Point2D enforceMinimumSize(Point2D p, Point2D anchor) {
		double x = p.getX();
		double y = p.getY();
		switch (position) {
			case POS_TOP_LEFT:
			case POS_TOP:
				// Each position keeps the dragged point at least MIN_GAP from the anchor on the
				// side it belongs to; for example with the anchor at x = 100, a top-left drag to x
				// = 99 is clamped to 97. For the edge cases the untouched coordinate already lies
				// on the anchor's far side, so that axis is always clamped to exactly MIN_GAP.
				if (anchor.getX() - x < MIN_GAP) {
					x = anchor.getX() - MIN_GAP;
				}
				if (anchor.getY() - y < MIN_GAP) {
					y = anchor.getY() - MIN_GAP;
				}
				break;
			case POS_TOP_RIGHT:
			case POS_RIGHT:
				if (x - anchor.getX() < MIN_GAP) {
					x = anchor.getX() + MIN_GAP;
				}
				if (anchor.getY() - y < MIN_GAP) {
					y = anchor.getY() - MIN_GAP;
				}
				break;
			case POS_BOTTOM_RIGHT:
			case POS_BOTTOM:
				if (x - anchor.getX() < MIN_GAP) {
					x = anchor.getX() + MIN_GAP;
				}
				if (y - anchor.getY() < MIN_GAP) {
					y = anchor.getY() + MIN_GAP;
				}
				break;
			case POS_BOTTOM_LEFT:
			case POS_LEFT:
				if (anchor.getX() - x < MIN_GAP) {
					x = anchor.getX() - MIN_GAP;
				}
				if (y - anchor.getY() < MIN_GAP) {
					y = anchor.getY() + MIN_GAP;
				}
				break;
		}

		// The same instance is returned when nothing changed; the caller may later transform the
		// result in place.
		if (p.getX() == x && p.getY() == y) {
			return p;
		}
		return new Point2D.Double(x, y);
	}
	

	/**
	 * Updates the cursor, depending on the handle direction
	 */
	private void updateCursor() {
		Point2D direction = getDirectionVector();
		Point2D origin = new Point2D.Double(0,0);
		
		// Apply the annotation rotation
		AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians( -annotationPanel.getAnnotation().getRotation()  + 
				(annotationPanel.getAnnotation().getOwnerPage() != null ? annotationPanel.getAnnotation().getOwnerPage().getPageRotation() : 0)));
		at.transform(direction, direction);
		double angle =  angleBetween(origin, direction);
		
		if (angle <= 22.5) {
			setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
		} else if (angle < 67.5) {
			setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
		} else if (angle < 112.5) {
			setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		} else if (angle < 157.5) {
			setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
		} else if (angle < 202.5) {
			setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
		} else if (angle < 247.5) {
			setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
		} else if (angle < 292.5) {
			setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
		} else if (angle < 337.5) {
			setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
		}
	}
	

	/**
	 * Returns the direction vector associated with a resize handle. 
	 * Used to set the appropriate cursor
	 */
	private Point2D getDirectionVector() {
		// Get direction vector
		if (position == POS_TOP) {
			return new Point2D.Double(0, -1);
		}  else if (position == POS_TOP_RIGHT) {
			return new Point2D.Double(1, -1);
		} else if (position == POS_RIGHT) {
			return new Point2D.Double(1, 0);
		} else if (position == POS_BOTTOM_RIGHT) {
			return new Point2D.Double(1, 1);
		} else if (position == POS_BOTTOM) {
			return new Point2D.Double(0, 1);
		} else if (position == POS_BOTTOM_LEFT) {
			return new Point2D.Double(-1, 1);
		} else if (position == POS_LEFT) {
			return new Point2D.Double(-1, 0);
		} else if (position == POS_TOP_LEFT) {
			return new Point2D.Double(-1, -1);
		} 
		
		// An unknown position gives a zero vector, which angleBetween turns into NaN and then 270,
		// so the cursor shows W_RESIZE.
		return new Point2D.Double(0,0);
		
	}
	
	/**
	 * Calculates the angle between the 2 given points
	 * @param point1
	 * @param point2
	 * @return  the angle in degrees
	 */
	private double angleBetween(Point2D point1, Point2D point2) {
		// Enclose the angle with a right triangle
		Point2D point3 = new Point2D.Double(point1.getX(), point2.getY());
		
		double longSide = Point2D.distance(point1.getX(),  point1.getY(), point2.getX(), point2.getY());
		double shortSide1 = Point2D.distance(point3.getX(), point3.getY(), point2.getX(), point2.getY());
		double shortSide2 = Point2D.distance(point1.getX(), point1.getY(), point3.getX(), point3.getY());
		
		// Use cosine to get the angle
		double angle = Math.toDegrees(Math.acos((Math.pow(longSide, 2) + Math.pow(shortSide2, 2) - Math.pow(shortSide1, 2)) / (2 * longSide * shortSide2)));

		// Need to figure out what quadrant the angle is at
		if (Double.isNaN(angle)) {
			if (point2.getX() > point1.getX()) {
				angle = 90;
			} else {
				angle = 270;
			}
		} else if (point2.getX() >= point1.getX() && point2.getY() > point1.getY()) {
			angle = 180 - angle;
		} else if (point2.getX() <= point1.getX() && point2.getY() > point1.getY()) {
			angle = 180 + angle;
		} else if (point2.getX() <= point1.getX() && point2.getY() < point1.getY()) {
			angle = 360 - angle;
		}
		
		return angle;
		
	}
	
	/**
	 * Checks for Annotation change & Document Change permissions
	 * 
	 * @return True if the current annotation is editable
	 */
	private boolean isEditable() {
		// Both the document's permission and this component's enabled state must allow editing.
		if (PermissionChecks.canEditAnnotation(annotationPanel.getAnnotation(), viewer.getDocument()) && this.isEnabled()) {
			return true;
		}

		return false;
	}
}
