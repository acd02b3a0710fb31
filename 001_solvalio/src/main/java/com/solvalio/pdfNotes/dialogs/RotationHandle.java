/*
 * Draws a circular rotation knob as an overlay in the root pane's popup layer above the single
 * selected annotation component, and turns drags on the knob into annotation rotation.
 * updateSelection decides which component is tracked and registers this object as a component
 * listener on it and its page panel, so moves, resizes, shows and hides reposition or hide the
 * overlay through updateLocation. mousePressed records the starting rotation, mouseDragged derives
 * an angle from the pointer around the component centre and writes it to the annotation, and
 * mouseReleased registers an undo edit and reports the document change. Mouse events off the knob
 * are forwarded to a resize handle or the component beneath.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.AnnotationSettings;
import com.solvalio.pdf.annotations.IAnnotSelectionListener;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.impl.AlwaysRotatableAnnotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.impl.AnnotationOverlay;
import com.solvalio.pdf.annotations.impl.ContentBoundsAnnotation;
import com.solvalio.pdf.annotations.impl.InkAnnotationImpl;
import com.solvalio.pdf.annotations.impl.TextBoxAnnotation;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.pageview.AnnotationResizeHandle;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.icons.RotateCursorImage;
import com.solvalio.pdfNotes.settings.PencilTool;
import com.solvalio.pdfNotes.support.NotesListenerAdapter;
import com.solvalio.pdfNotes.support.NotesUndoManager;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.pages.AnnotationPlacement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * This class simulates a rotation handle. Used to rotate the component.
 */
public class RotationHandle extends JComponent implements ComponentListener, IAnnotSelectionListener, MouseListener, MouseMotionListener, PropertyChangeListener, AnnotationOverlay {
	private PDFViewerBean viewer;
	/**
	 * Null unless the selection is exactly one handleable AnnotationComponent2; set and cleared in
	 * updateSelection.
	 */
	private AnnotationComponent2 selectedComponent;
	/**
	 * Page panel of selectedComponent, kept so its listener can be removed once the selection no
	 * longer qualifies.
	 */
	private PageViewPanel parentContainer;

	/**
	 * Overlay and knob diameters in pixels, multiplied by the screen scale when the class loads;
	 * setLargeHandles doubles them, e.g. 36 at scale 1.0 becomes 72.
	 */
	private static final int BASE_SIZE = (int)(36 * ScaleProvider.getScale());
	private static final int BASE_HANDLE_SIZE = (int)(12 * ScaleProvider.getScale());
	private int size = BASE_SIZE;
	private int handleSize = BASE_HANDLE_SIZE;

	/**
	 * True from a press on the knob until the next release; mouseDragged rotates only while it is
	 * set.
	 */
	private boolean rotating;
	/**
	 * Resize handle hit on press; until release, forwarded events go to it even if the pointer
	 * leaves it.
	 */
	private Component pressedComponent;

	/**
	 * Rotation at press time, compared on release to decide whether anything changed and stored in
	 * the undo edit as the value to restore.
	 */
	private int startRotation;

	public static RotationHandle create(PDFViewerBean viewer) {
		return new RotationHandle(viewer);
	}
	
	/**
	 * Subscribes to selection, component and property changes of the viewer and to annotation
	 * delete/modify events, starts hidden, and joins the popup layer so it paints above page
	 * views; the viewer must be a PDFNotesBean for the casts to succeed.
	 */
	private RotationHandle(PDFViewerBean viewer) {
		super();
		this.viewer = viewer;
		
		addMouseListener(this);
		addMouseMotionListener(this);

		this.viewer.getAnnotationManager().addSelectionListener(this);

		((PDFNotesBean)this.viewer).addComponentListener(this);

		setLargeHandles(ViewerClientProperties.isFourthFlag(this.viewer));

		// Only the property named by the fourth-flag key arrives here from the viewer;
		// propertyChange also receives "isEditing" from editors registered in updateSelection.
		this.viewer.addPropertyChangeListener(ViewerClientProperties.getFourthFlagKey().toString(), this);
		
		((PDFNotesBean) this.viewer).addPDFListener(new NotesListenerAdapter() {

			@Override
			public void annotDeleted(PDFNotesBean source, Annotation removedAnnotation, int pagenumber) {
				// Re-running updateSelection drops the tracked component and hides the knob unless
				// the selection still holds exactly one handleable component.
				if (selectedComponent != null && removedAnnotation == selectedComponent.getAnnotation()) {
					updateSelection();
				}
			}

			@Override
			public void annotModified(PDFNotesBean source, Annotation modifiedAnnotation, int pagenumber) {
				if (selectedComponent != null && modifiedAnnotation == selectedComponent.getAnnotation()) {
					updateLocation();
				}
			}
		});

		setVisible(false);

		this.viewer.getRootPane().getLayeredPane().add(this, JLayeredPane.POPUP_LAYER);
	}

	/**
	 * Centres the overlay on the top-middle point of the annotation's bounds (content bounds or
	 * ink path bounds where available), after the annotation transform and a rotation by the
	 * negative panel angle. That point's fractional position in the transformed bounding box, with
	 * x mirrored, is mapped onto the component's screen box. Example: fractions x=0.5, y=0,
	 * component 200x100 at (50,40) in a panel at (10,20): x=10+50+100=160, y=20+40+0=60, so a 36px
	 * overlay is placed at (142,42).
	 */
	private void updateLocation() {
		if (selectedComponent == null) {
			return;
		}
		Annotation2 ann = selectedComponent.getAnnotation();
		AnnotationPlacement page = ann.getPlacement();
		if (page == null || selectedComponent.getParent() == null) {
			return;
		}
		
		Rectangle2D annBounds = page.getRectangle();
		if (ann instanceof ContentBoundsAnnotation) {
			annBounds = ((ContentBoundsAnnotation) ann).getContentBounds();
		}
		if (ann instanceof InkAnnotationImpl) {
			annBounds = ((InkAnnotationImpl) ann).getPathBounds();
		}
		
		PageViewPanel pageViewPanel = (PageViewPanel) selectedComponent.getParent();
		Point2D.Double dblCenter = new Point2D.Double((annBounds.getX() + (annBounds.getWidth() / 2.0)), annBounds.getY() + 0.01);
		AffineTransform prtf = ann.getAnnotationTransform();
		prtf.preConcatenate(ObjectUtils.createRotation(-pageViewPanel.getRotationRadians(), pageViewPanel.getBounds()).transform);
		prtf.transform(dblCenter, dblCenter);
		
		Rectangle2D rotatedBounds = prtf.createTransformedShape(annBounds).getBounds2D();
		
		double xPercent = 1.0 - ((dblCenter.getX() - rotatedBounds.getX()) / rotatedBounds.getWidth());
		double yPercent = (dblCenter.getY() - rotatedBounds.getY()) / rotatedBounds.getHeight();
		
		double x = pageViewPanel.getX() + selectedComponent.getX() + (selectedComponent.getWidth() * xPercent);
		double y = pageViewPanel.getY() + selectedComponent.getY() + (selectedComponent.getHeight() * yPercent);
		
		this.setLocation((int) x - getWidth() / 2, (int) y - getHeight() / 2);
	}
	
	/**
	 * Places the knob on a circle of radius height/2 - handleSize/2 around the overlay centre at
	 * the annotation rotation minus the panel rotation. With size 36 and knob 12 the radius is 12;
	 * at angle 0, diffX=0 and diffY=12, so the knob centre is (18,6) and the ellipse is
	 * (12,0,11,11), straight above; at 90° it moves to the left.
	 */
	private Ellipse2D getHandleShape() {
		double annRotation = Math.toRadians(selectedComponent.getAnnotation().getRotation()) -
														( (PageViewPanel) selectedComponent.getParent()).getRotationRadians();
		double diffX = 0, diffY = 0;
		
		double width = (getHeight() / 2) - (handleSize / 2);
		
		diffX = Math.sin(annRotation) * width;
		diffY = Math.cos(annRotation) * width;
		
		double x = (getWidth() / 2) - diffX;
		double y = (getHeight() / 2) - diffY;
		
		return new Ellipse2D.Double(Math.round(x - (handleSize / 2)), Math.round(y - (handleSize / 2)), handleSize - 1, handleSize - 1);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Point2D.Double dblCenter = new Point2D.Double(getWidth() / 2, getHeight() / 2);
		
		Color selectionColor = AnnotationSettings.getSelectionColor();
		// Rebuilt from RGB alone so any alpha in the selection colour is dropped and the knob
		// paints opaque.
		g2d.setColor(new Color(selectionColor.getRed(), selectionColor.getGreen(), selectionColor.getBlue()));
		g2d.setStroke(AnnotationSettings.getSelectionStroke());
		
		Ellipse2D handleDot = getHandleShape();
		float strokeSize = AnnotationSettings.getSelectionStroke().getLineWidth();
		// Draws the spoke from the overlay centre to the knob centre before filling the knob, so
		// the knob covers the spoke's end.
		g2d.drawLine((int) (dblCenter.getX() - (strokeSize / 2)), (int) (dblCenter.getY() - (strokeSize / 2)), 
						(int) (handleDot.getX() + (handleDot.getWidth() / 2)), (int) (handleDot.getY() + (handleDot.getHeight() / 2)));
		
		g2d.fill(handleDot);

		g2d.setColor(Color.black);
		g2d.setStroke(new BasicStroke(1));
		g2d.draw(handleDot);
	}

	@Override
	public void componentResized(ComponentEvent ce) {
		updateLocation();
	}

	@Override
	public void componentMoved(ComponentEvent ce) {
		updateLocation();
	}

	@Override
	public void componentShown(ComponentEvent ce) {
		updateLocation();
	

		
		// The knob reappears when a handleable tracked component is shown, or when the page panel
		// of a handleable tracked component is shown.
		if (ce.getSource() instanceof AnnotationComponent2 && isHandleable((AnnotationComponent2) ce.getSource())) {
			setVisible(true);
		} else if (ce.getSource() instanceof PageViewPanel && selectedComponent != null && isHandleable(selectedComponent)) {
			setVisible(true);
		}

	}

	/**
	 * Any AlwaysRotatableAnnotation qualifies; otherwise the rotate-handle property must be on,
	 * the annotation editable, and it must be a TextBoxAnnotation whose component is neither a
	 * CalloutView nor a ReadOnlyComponent. Everything else gets no knob.
	 */
	private boolean isHandleable(AnnotationComponent2 component) {
		if (component.getAnnotation() instanceof AlwaysRotatableAnnotation) {
			return true;
		}
		
		if (!ViewerClientProperties.isRotateHandleEnabled(viewer)) {
			return false;
		}
		
		if (component.getAnnotation().isReadOnly()) {
			return false;
		}
		
		
		if (component.getAnnotation() instanceof TextBoxAnnotation && !(component instanceof CalloutView) && !(component instanceof ReadOnlyComponent)) {
			return true;
		} 
		
		return false;
	}

	@Override
	public void componentHidden(ComponentEvent ce) {

		if (ce.getSource() instanceof AnnotationComponent2 && isHandleable((AnnotationComponent2) ce.getSource())) {
			setVisible(false);
		} else if (ce.getSource() instanceof PageViewPanel) {
			setVisible(false);
		}
	}

	@Override
	public void mouseClicked(MouseEvent me) {
		forwardMouseEvent(me);
	}

	@Override
	public void mousePressed(MouseEvent me) {
		// A press on the knob starts rotating only if isRotatable holds; any other press records a
		// resize handle beneath, if present, and forwards the event. Curve fitting is switched off
		// for ink while it rotates.
		if (isRotatable() && getHandleShape().contains(me.getPoint())) {
			rotating = true;
			startRotation = selectedComponent.getAnnotation().getRotation();
			if (selectedComponent.getAnnotation() instanceof InkAnnotationImpl && PencilTool.isEnableCurveFit()) {
				((InkAnnotationImpl) selectedComponent.getAnnotation()).setCurveFitEnabled( false);
			}
		} else {
			pressedComponent = componentUnderMouse(me);
			forwardMouseEvent(me);
		}
	}

	@Override
	public void mouseReleased(MouseEvent me) {
		// The undo edit stores the start rotation under "Rotation" so undo restores it; no edit or
		// document event is produced if the angle ended where it started.
		if (rotating && selectedComponent.getAnnotation().getRotation() != startRotation) {
			if (viewer instanceof PDFNotesBean) {
				Map<Object, Object> objs = new HashMap<Object, Object>();
				objs.put("Rotation", startRotation);
				AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(selectedComponent.getAnnotation(), viewer, viewer.getPageNumber() - 1, true,
						objs); 
				((NotesUndoManager) ((PDFNotesBean)viewer).getUndoManager()).registerEdit(edit);
			}
			viewer.documentChanged(new DocumentEvent( null, 12, viewer.getPageNumber() - 1, 
					selectedComponent.getAnnotation() ));
		}
		
		// Runs on every release, not only after a rotation, turning curve fitting back on and
		// rebuilding the ink curves.
		if (selectedComponent.getAnnotation() instanceof InkAnnotationImpl && PencilTool.isEnableCurveFit()) {
			((InkAnnotationImpl) selectedComponent.getAnnotation()).setCurveFitEnabled( true);
			((InkAnnotationImpl) selectedComponent.getAnnotation()).updateCurves();
			((InkAnnotationImpl) selectedComponent.getAnnotation()).revalidate();
			selectedComponent.repaint();
		}
		
		rotating = false;
		pressedComponent = null;
		forwardMouseEvent(me);
	}

	@Override
	public void mouseEntered(MouseEvent me) {

	}

	@Override
	public void mouseExited(MouseEvent me) {

	}

	@Override
	public void mouseDragged(MouseEvent me) {
		if (!isRotatable() || !rotating || isRotationLocked()) {
			forwardMouseEvent(me);
			return;
		}
		
		// Uses the law of cosines on the triangle formed by the centre, the pointer and the point
		// on the vertical through the centre at the pointer's height, giving the angle from
		// vertical. Pointer 10 right and 10 above: a≈14.14, b=10, c=10, acos(0.707)=45°. The
		// branches below turn it into a clockwise angle from up: 10 right and 10 below gives
		// 180-45=135.
		Point2D dblRotPt = SwingUtilities.convertMouseEvent(this, me, selectedComponent).getPoint();
		Point2D centerPt = new Point2D.Double(selectedComponent.getWidth() / 2, selectedComponent.getHeight() / 2);
		Point2D verticalCenterPt = new Point2D.Double(centerPt.getX(), dblRotPt.getY());
		
		
		double side_a = Point2D.distance(centerPt.getX(),		centerPt.getY(),    	dblRotPt.getX(),      	 dblRotPt.getY());
		double side_b = Point2D.distance(verticalCenterPt.getX(), verticalCenterPt.getY(),  dblRotPt.getX(),      	 dblRotPt.getY());
		double side_c = Point2D.distance(centerPt.getX(),       	centerPt.getY(),          verticalCenterPt.getX(), verticalCenterPt.getY());
		
		double degRotation = Math.toDegrees(Math.acos((Math.pow(side_a, 2) + Math.pow(side_c, 2) - Math.pow(side_b, 2)) / (2 * side_a * side_c)));
		
		// At the centre's height c is 0, so the cosine is 0/0 and NaN; the angle is then 90 to the
		// right and 270 otherwise.
		if (Double.isNaN(degRotation)) {
			if (dblRotPt.getX() > centerPt.getX()) { // point is level with the center
				degRotation = 90;
			} else {
				degRotation = 270;
			}
		} else if (dblRotPt.getX() >= centerPt.getX() && dblRotPt.getY() > centerPt.getY()) { // point is below and right of the center
			degRotation = 180 - degRotation;
		} else if (dblRotPt.getX() <= centerPt.getX() && dblRotPt.getY() > centerPt.getY()) { // point is below and left of the center
			degRotation = 180 + degRotation;
		} else if (dblRotPt.getX() <= centerPt.getX() && dblRotPt.getY() < centerPt.getY()) { // point is above and left of the center
			degRotation = 360 - degRotation;
		}
		
		
		if (me.isShiftDown()) {
			degRotation = snapAngle(degRotation);
		}
		
		// Converts the screen angle to page space; the negated value is truncated to int, e.g. 45
		// with viewer rotation 90 and page rotation 0 becomes -45, stored as 45.
		degRotation -= viewer.getRotation();
		degRotation -= ((PDFPage)selectedComponent.getPage()).getPageRotation();
		
		selectedComponent.getAnnotation().setRotation((int) -degRotation);
		// Bounds are updated first so the overlay and the resize handles are repositioned against
		// the new bounds.
		selectedComponent.updateBounds();
		selectedComponent.annotUpdated();
		updateLocation();
		selectedComponent.updateHandles();
	}

	// Snaps the angle to a value based on 22.5 increments 
	private double snapAngle(double degRotation) {
		degRotation = degRotation % 360;
		
		if (degRotation < 0) {
			degRotation += 360;
		}
		
		double dblSnappingIncrements = 22.5;
		double dblRemainder = degRotation % dblSnappingIncrements;
		
		if (dblRemainder > 11.25) {
			degRotation += (dblSnappingIncrements - dblRemainder);
		} else {
			degRotation -= dblRemainder;
		}
		
		return degRotation;
	}

	@Override
	public void mouseMoved(MouseEvent me) {
		// Cursor priority: a resize handle under the pointer, then the rotate cursor over the
		// knob, then the component's cursor, then the current page view's cursor. The rotate
		// cursor's hotspot is at its centre, since 8*s/16 equals s/2.
		Component compUnderMouse = componentUnderMouse(me);
		if (compUnderMouse != null) {
			setCursor(compUnderMouse.getCursor());
		} else if (getHandleShape().contains(me.getPoint())) {
			setCursor(CursorFactory.createCursor(new RotateCursorImage(CursorFactory.scaleSize(16, viewer)),
					new Point((int)(8 * CursorFactory.scaleSize(16, viewer) / 16.0), 
					(int)(8 * CursorFactory.scaleSize(16, viewer) / 16.0))));
		} else {
			MouseEvent converted = SwingUtilities.convertMouseEvent(this, me, selectedComponent);
			if (selectedComponent.contains(converted.getPoint())) {
				setCursor(selectedComponent.getCursor());
			} else {
				setCursor(viewer.getPageView(viewer.getPageNumber()).getCursor());
			}
		}
	}
	
	private boolean isRotatable() {
		return (PermissionChecks.canEditAnnotation(selectedComponent.getAnnotation(), viewer.getDocument()) && isEnabled());
	}

	@Override
	public void componentSelected(AnnotationComponent selected) {
		updateSelection();
	}

	/**
	 * Tracks a component only when exactly one handleable one is selected, listening to it and its
	 * page panel. A ConstrainedTool's editor is also watched so the knob hides while it edits;
	 * otherwise all listeners are removed and the knob is hidden.
	 */
	private void updateSelection() {
		Vector<AnnotationComponent> selComps = viewer.getAnnotationManager().getSelectedComponents();

		if ((selComps.size() == 1) && selComps.get(0) instanceof AnnotationComponent2 &&
				isHandleable(((AnnotationComponent2) selComps.get(0)))) {
			selectedComponent = (AnnotationComponent2) selComps.get(0);
			selectedComponent.addComponentListener(this);
			selectedComponent.getParent().addComponentListener(this);
			parentContainer = (PageViewPanel) selectedComponent.getParent();
			updateLocation();

			if (selectedComponent.isVisible() && parentContainer.isVisible()) {
				setVisible(true);

				if (selectedComponent instanceof ConstrainedTool) {
					((ConstrainedTool) selectedComponent).getEditor().addPropertyChangeListener(this);
					setVisible(!((ConstrainedTool) selectedComponent).getEditor().isEditing());
				}

			}
		} else {
			if (selectedComponent != null) {
				selectedComponent.removeComponentListener(this);

				if (parentContainer != null) {
					parentContainer.removeComponentListener(this);
				}

				if (selectedComponent instanceof ConstrainedTool) {
					((ConstrainedTool) selectedComponent).getEditor().removePropertyChangeListener(this);
				}

				selectedComponent = null;
			}
			setVisible(false);
		}
	}

	@Override
	public void componentsDeselected(Vector<AnnotationComponent> prevSelecteds) {
		updateSelection();

	}
	
	/**
	 * Returns only an AnnotationResizeHandle, an ArrowSizes, or a ResizeCursorComponent showing
	 * the north-resize cursor under the pointer inside the selected component; any other hit
	 * returns null, so the event falls to the component itself.
	 */
	private Component componentUnderMouse(MouseEvent me) {
		MouseEvent converted = SwingUtilities.convertMouseEvent(this, me, selectedComponent);
		if (selectedComponent.contains(converted.getPoint())) {
			Component component = selectedComponent.getComponentAt(converted.getPoint());
			if (component instanceof AnnotationResizeHandle || 
					component instanceof ArrowSizes ||
					(component instanceof ResizeCursorComponent 
						&& ((ResizeCursorComponent)component).getCursor().getType() == Cursor.N_RESIZE_CURSOR)) {
				return component;
			}
		}
		return null;
	}
	
	/**
	 * A pressed handle receives every event wherever the pointer is; otherwise events reach the
	 * selected component only inside its bounds, and events elsewhere in the overlay are dropped.
	 */
	private void forwardMouseEvent(MouseEvent me) {
		if (pressedComponent != null) {
			MouseEvent converted = SwingUtilities.convertMouseEvent(this, me, pressedComponent);
			pressedComponent.dispatchEvent(converted);
		} else if (selectedComponent != null) {
			MouseEvent converted = SwingUtilities.convertMouseEvent(this, me, selectedComponent);
			if (selectedComponent.contains(converted.getPoint())) {
				selectedComponent.dispatchEvent(converted);
			}
		}
	}

	/**
	 * Resizes at once but does not move the overlay; propertyChange calls updateLocation
	 * afterwards to recentre it.
	 */
	public void setLargeHandles(boolean largeHandles) {
		size = (largeHandles ? 2 : 1) * BASE_SIZE;
		handleSize = (largeHandles ? 2 : 1) * BASE_HANDLE_SIZE;
		setSize(size, size);
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// An editor's "isEditing" hides the knob while editing and shows it afterwards; any other
		// property is taken as the handle-size flag, so the overlay is resized and recentred.
		if (ObjectUtils.stringsEqual("isEditing", pce.getPropertyName())) {
			setVisible(!((Boolean) pce.getNewValue()).booleanValue());
		} else {
			setLargeHandles(ViewerClientProperties.isFourthFlag(viewer));
			
			updateLocation();
		}
	}

	/**
	 * While a ConstrainedTool's editor is editing, drags are forwarded to the component instead of
	 * rotating it.
	 */
	private boolean isRotationLocked() {
		if (selectedComponent instanceof ConstrainedTool && ((ConstrainedTool) selectedComponent).getEditor().isEditing()) {
			return true;
		} else {
			return false;
		}
	}
}
