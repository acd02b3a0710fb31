/*
 * Shows a line, arrow or dimension (distance) annotation on a page view and lets the user move it,
 * drag its ends and edit its properties. The component keeps the LineComment's page coordinates in
 * step with its on-screen handles: moves and drags are converted from component pixels to page
 * space through the component-to-page transform, while layoutHandles maps the page points back to
 * pixels to place the handles. Any change to scale, zoom, bounds or geometry re-runs
 * layoutHandles. While the measurement dialog stored on the viewer is open, it is fed the line's
 * angle and scaled length.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Line;
import com.solvalio.pdf.annotations.comments.AbstractAnnotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.resources.cache.PdfFontFactory;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.actions.MeasurementController;
import com.solvalio.pdfNotes.settings.ArrowTool;
import com.solvalio.pdfNotes.settings.DistanceTool;
import com.solvalio.pdfNotes.settings.LineTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DistanceAnnotation extends NotesAnnotationComponent implements AnnotationTool, PropertiesTool, AnnotationUpdateListener {
	/**
	 * Only a line with dimension intent starts from the shared DistanceTool setting; every other
	 * line starts with the measurement hidden.
	 */
	private boolean showMeasurement = isDimension() ? DistanceTool.isShowMeasurement() : false;
	private ResizeCursorComponent startHandle, midHandle, endHandle, dimensionLabel;
	private int startStyle, endStyle;
	private PDFViewerBean viewer;
	private boolean propertiesOnly = false;
	private AnnotationHandleController handleManager;

	public DistanceAnnotation(LineComment line, Point2D offset, PDFViewerBean viewer) {
		super(line, offset, viewer);
		
		this.viewer = viewer;
		handleManager = new AnnotationHandleController(this, viewer);
		handleManager.attachListeners();
		startHandle = handleManager.addCursorHandle(0, 0, getHandleCursor(), 1);
		endHandle = handleManager.addCursorHandle(0, 0, getHandleCursor(), 2);
		// A dimension line gets a label handle instead of a middle move handle, so exactly one of
		// dimensionLabel and midHandle is non-null.
		if (line.isIntentDimension()) {
			dimensionLabel = handleManager.addCursorHandle(0, 0, getHandleCursor(), 3);
		} else {
			midHandle = handleManager.addHandle(0, 0, java.awt.Cursor.MOVE_CURSOR);
		}

		// The handle cursors are fetched again whenever the window scale changes, so
		// getHandleCursor is not only read once at construction.
		getPageView().addPropertyChangeListener("windowScale", new PropertyChangeListener() { //$NON-NLS-1$
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("windowScale")) { //$NON-NLS-1$
					startHandle.setCursor(getHandleCursor());
					endHandle.setCursor(getHandleCursor());
					if (dimensionLabel != null) {
						dimensionLabel.setCursor(getHandleCursor());
					}
				}
			}
		});
		
		layoutHandles();
		// shown while the line is selected (setActive)
		handleManager.setHandlesVisible(false);
	}

	@Override
	protected AnnotationHandleController createController() {
		return new CaretSelection(annotation, this, true, viewer);
	}

	public boolean isDimension() {
		return ((LineComment) annotation).isIntentDimension();
	}

	
	public boolean isShowMeasurement() {
		return showMeasurement;
	}

	
	/**
	 * The value is written to this component, to the shared DistanceTool default that later lines
	 * start from, and to the LineComment itself.
	 */
	public void setShowMeasurement(boolean showMeasurement) {
		this.showMeasurement = showMeasurement;
		DistanceTool.setShowMeasurement(showMeasurement);
		((LineComment) annotation).setShowMeasurement(this.showMeasurement);
	}

	@Override
	public int getShowOption() {
		// Arrow intent is tested first, so it takes precedence over dimension intent when picking
		// the tool whose option applies.
		if (((Line) annotation).isIntentArrow()) {
			return ArrowTool.getShowOption();
		} else if (((Line) annotation).isIntentDimension()) {
			return DistanceTool.getShowOption();
		} else {
			return LineTool.getShowOption();
		}
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		if (((Line) annotation).isIntentArrow()) {
			return ArrowTool.getMinimumAnnotSize();
		} else if (((Line) annotation).isIntentDimension()) {
			return DistanceTool.getMinimumAnnotSize();
		} else {
			return LineTool.getMinimumAnnotSize();
		}
	}

	@Override
	public void paint(Graphics g) {
		// super.paint may leave a different stroke on the Graphics, so it is restored. It paints the
		// children too: the handles are drawn in XOR, so painted a second time they would vanish.
		Stroke st = ((Graphics2D) g).getStroke();
		int hw = startHandle.getWidth();
		super.paint(g);
		((Graphics2D) g).setStroke(st);

		// If painting changed the handle size, the handles are laid out again, because
		// layoutHandles clamps and offsets them by the handle width.
		if (hw != startHandle.getWidth()) {
			layoutHandles();
		}
	}

	@Override
	public void moveBy(int deltaX, int deltaY) {
		// The delta is first constrained, and the same adjusted delta is used to shift the
		// component and to move the endpoints, so the two stay in step.
		int[] delta = constrainMove(deltaX, deltaY);
		deltaX = delta[0];
		deltaY = delta[1];

		shiftBy(deltaX, deltaY);

		// adjust from screen to pdf space
		Point2D.Double dragAmount = new Point2D.Double(deltaX, deltaY);

		// deltaTransform ignores translation, so a pixel delta becomes a page delta; both
		// endpoints receive the same delta, which keeps the line's length and angle unchanged.
		getComponentToPageTransform().deltaTransform(dragAmount, dragAmount);

		LineComment ann = (LineComment) annotation;
		ann.setCoordinates(ann.getX1() + dragAmount.getX(), ann.getX2() + dragAmount.getX(), ann.getY1() + dragAmount.getY(), ann.getY2() + dragAmount.getY());

		fireMoved();
	}

	@Override
	public void attachTo(PageViewComponent view) {

		// The view's offset, negated and converted to a page delta, is added to both endpoints;
		// then the pixels they stand for are mapped back through the view's page transform.
		Point2D.Double dragAmount = new Point2D.Double(-view.getX(), -view.getY());
		getComponentToPageTransform().deltaTransform(dragAmount, dragAmount);

		LineComment ann = (LineComment) annotation;

		Point2D.Double anchorPos1 = new Point2D.Double(ann.getX1() + dragAmount.getX(), ann.getY1() + dragAmount.getY());
		Point2D.Double anchorPos2 = new Point2D.Double(ann.getX2() + dragAmount.getX(), ann.getY2() + dragAmount.getY());
		// The mapping goes through the view's inverse transform followed by this component's page
		// transform; when the product is the identity, the points are used as they are.
		AffineTransform at = view.getInverseTransform(); at.concatenate(getPageTransform());

		if (!at.isIdentity()) {
			at.transform(anchorPos1, anchorPos1);
			at.transform(anchorPos2, anchorPos2);
		}
		ann.setCoordinates(anchorPos1.getX(), anchorPos2.getX(), anchorPos1.getY(), anchorPos2.getY());
	}

	@Override
	public boolean handleDrag(int handleID, Point2D prev, Point2D displayDelta, Point2D cur) {
		// Only handle IDs 0 and 1 change the line; any other ID leaves it unchanged but still
		// returns true.
		if (handleID == 0 || handleID == 1) {
			LineComment ann = (LineComment) annotation;

			if (handleID == 0) {
				// For handle 0 the start point is set from prev, the measurement info is refilled,
				// and the current end styles are stored for the swap below.
				Point2D pdfStart = getComponentToPageTransform().transform(prev, null);
				ann.setX1(pdfStart.getX());
				ann.setY1(pdfStart.getY());

				if (ann.isIntentDimension()) {
					MeasurementController dimControl = getDimensionController();
					if (dimControl != null) {
						dimControl.fillMeasurementInfo((AbstractAnnotation) annotation);
					}
				}
				startStyle = ann.getLineStartStyle();
				endStyle = ann.getLineEndStyle();
			}

			// The two points are ordered so the left one becomes the start; when they swap, the
			// start and end styles swap too, so each arrowhead stays on its visual end.
			if (prev.getX() > cur.getX()) {
				Point2D.Double tmp = new Point2D.Double(prev.getX(), prev.getY());
				prev = new Point2D.Double(cur.getX(), cur.getY());
				cur = new Point2D.Double(tmp.getX(), tmp.getY());
				ann.applyStartStyle(endStyle);
				ann.applyEndStyle(startStyle);
			} else {
				ann.applyStartStyle(startStyle);
				ann.applyEndStyle(endStyle);
			}

			Point2D pdfStart = getComponentToPageTransform().transform(prev, null);
			Point2D pdfEnd = getComponentToPageTransform().transform(cur, null);
			ann.setCoordinates(pdfStart.getX(), pdfEnd.getX(), pdfStart.getY(), pdfEnd.getY());

			//If handles are swapped, and this is a dimension, mirror the position of the dimension
			if (ann.isIntentDimension()) {
				// The sign of the leader follows the page-space X order, so the dimension is drawn
				// on a consistent side: for example, X1=50 and X2=20 give a leader length of -15.
				if (ann.getX1() > ann.getX2()) {
					ann.setLeaderLength(-15);
				} else {
					ann.setLeaderLength(15);
				}
				updateDimensionLabel();
			}
			updateGeometry();
		}
		return true;
	}

	public void updateDimensionLabel() {
		MeasurementController dimControl = getDimensionController();
		// This does nothing unless the measurement dialog exists and is showing.
		if (dimControl != null && dimControl.isDialogShowing()) {

			LineComment line = (LineComment) getAnnotation();
			// Endpoints are multiplied by the line's X and Y scale, so the length is in
			// measurement units: for example, (0,0) to (30,40) at scale 1 gives 50.
			Point2D.Double start = new Point2D.Double(line.getX1() * line.getXScale(), line.getY1() * line.getYScale());

			Point2D.Double end = new Point2D.Double(line.getX2() * line.getXScale(), line.getY2() * line.getYScale());

			dimControl.updateAngle(start.getX(), start.getY(), end.getX(), end.getY());
			dimControl.updateLengthLabels(start.distance(end));
		}
	}

	private MeasurementController getDimensionController() {
		return (MeasurementController) viewer.getClientProperty("DimensionController"); //$NON-NLS-1$
	}

	private void layoutHandles() {

		LineComment line = (LineComment) annotation;
		Point2D.Double start = new Point2D.Double(line.getX1(), line.getY1());
		Point2D.Double end = new Point2D.Double(line.getX2(), line.getY2());

		// Endpoints are made relative to the lower corner of the line's rectangle before being
		// mapped into component pixels.
		start.x -= line.getRectangle().getMinX();
		start.y -= line.getRectangle().getMinY();

		end.x -= line.getRectangle().getMinX();
		end.y -= line.getRectangle().getMinY();

		getPageToComponentTransform().transform(start, start);
		getPageToComponentTransform().transform(end, end);

		// When the viewer flag is set, handles are shifted back by 8 pixels and the clamping uses
		// the handle width minus 8.
		int oneVal = ViewerClientProperties.isFourthFlag(viewer) ? 8 : 0;
		int widthHeight = startHandle.getWidth() - oneVal;
		// Each handle is clamped so it fits inside the component: with width 100, a handle width
		// of 10 and oneVal 0, an end at x=95 moves to 90.
		if (start.x + widthHeight > getWidth()) {
			start.x = getWidth() - widthHeight;
		}
		if (start.y + widthHeight > getHeight()) {
			start.y = getHeight() - widthHeight;
		}
		if (end.x + widthHeight > getWidth()) {
			end.x = getWidth() - widthHeight;
		}
		if (end.y + widthHeight > getHeight()) {
			end.y = getHeight() - widthHeight;
		}

		// Coordinates within widthHeight of the origin are not shifted by oneVal, so a handle near
		// the left or top edge is not pushed below zero.
		startHandle.setLocation(
				(int) (start.getX() <= widthHeight ? start.getX() : start.getX() - oneVal),
				(int) (start.getY() <= widthHeight ? start.getY() : start.getY() - oneVal)
		);
		endHandle.setLocation(
				(int) (end.getX() <= widthHeight ? end.getX() : end.getX() - oneVal),
				(int) (end.getY() <= widthHeight ? end.getY() : end.getY() - oneVal)
		);

		if (!line.isIntentDimension()) {
			midHandle.setLocation((int) ((start.x + end.x - oneVal) / 2.0), (int) ((start.y + end.y  - oneVal) / 2.0));
		} else {

			Point2D.Double dimStart = new Point2D.Double(line.getLeaderStartX(), line.getLeaderStartY());
			Point2D.Double dimEnd = new Point2D.Double(line.getLeaderEndX(), line.getLeaderEndY());

			dimStart.x -= line.getRectangle().getMinX();
			dimStart.y -= line.getRectangle().getMinY();

			dimEnd.x -= line.getRectangle().getMinX();
			dimEnd.y -= line.getRectangle().getMinY();

			// The label is placed at the leader's midpoint, moved half the default font size away
			// from it.
			double size = PdfFontFactory.getDefaultFont().getSize();
			Point2D.Double mid = new Point2D.Double((dimStart.x + dimEnd.x) / 2.0, (dimStart.y + dimEnd.y) / 2);
			
			// offset the label half its size perpendicular to the dimension line
			Point2D.Double offset = new Point2D.Double();
			if (mid.x != dimStart.x) {
				// The offset has length size/2 along the leader's direction and is then rotated a
				// quarter turn. For example, a leader from (0,0) to (20,0) with size 12 gives an
				// offset of (-6,0), which the rotation turns into (0,6), perpendicular to the
				// leader. A vertical leader, where the slope is undefined, takes the else branch.
				double slope = (dimStart.y - mid.y) / (dimStart.x - mid.x);
				offset.x = (float) Math.sqrt(Math.pow(size / 2.0, 2) / (Math.pow(slope, 2) + 1)) * sign(dimStart.x - mid.x);
				offset.y = slope * offset.x;
			} else {
				offset.x = 0;
				offset.y = (float) (size / 2.0 * sign(dimStart.y - mid.y));
			}

			AffineTransform.getRotateInstance(-Math.PI / 2).transform(offset, offset);

			mid.x += offset.x;
			mid.y += offset.y;
			
			getPageToComponentTransform().transform(dimStart, dimStart);
			getPageToComponentTransform().transform(dimEnd, dimEnd);
			getPageToComponentTransform().transform(mid, mid);
			
			dimensionLabel.setLocation((int) mid.x, (int) mid.y);
			
		}
	}

	/**
	 * The sign returned is -1, 0 or 1, so zero differences give a zero offset component.
	 */
	private int sign(double d) {
		if (d < 0) {
			return -1;
		} else if (d > 0) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Scale and zoom each lay the handles out already; the geometry update and the final layout
	 * then place them against the updated bounds.
	 */
	public void restoreState(PageViewComponent view) {
		setScale(view.getScale());
		setZoom(view.getScale());
		updateGeometry();
		layoutHandles();
	}

	@Override
	public int showProperties(Window parent, boolean modal) {
		// propertiesOnly is passed on as the localize flag; when true, the dialog gets the generic
		// Properties title instead of the intent-specific one.
		return showPropertiesDialog(parent, modal, propertiesOnly);
	}

	@Override
	public int showPropertiesDialog(Window parent, boolean modal, boolean localize) {
		LineAnnotationDialog dlg = new LineAnnotationDialog();
		String title = null;
		if (((Line) annotation).isIntentArrow()) {
			title = ColorSpaces.strings.getString("Arrow") + " - " + LocalizedStrings.getString("AnnotationProperties"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		} else if (((Line) annotation).isIntentDimension()) {
			title = ColorSpaces.strings.getString("Distance") + " - " + LocalizedStrings.getString("AnnotationProperties");  //$NON-NLS-1$ //$NON-NLS-2$ // $NON-NLS-3$
		
		} else {
			title = ColorSpaces.strings.getString("Line") + " - " + LocalizedStrings.getString("AnnotationProperties");  //$NON-NLS-1$ //$NON-NLS-2$ // $NON-NLS-3$
		}
		PDFPage pdfPage = (PDFPage) getPage();
		// With no page attached, the dialog is given page index 0.
		int pageNumber = 0;
		
		if (pdfPage != null){
			pageNumber = pdfPage.getPageIndex();
		}
		
		return dlg.editAnnotation(parent, viewer, pageNumber, modal, (LineComment) annotation, localize, localize ? LocalizedStrings.getString("Properties") : title); //$NON-NLS-1$
	}

	
	public void setPropertiesOnly(boolean propertiesOnly) {
		this.propertiesOnly = propertiesOnly;
	}

	/** The handles are laid out again in the new bounds (they are clamped into the component's size). */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		layoutHandles();
	}

	@Override
	public void setScale(double scale) {
		super.setScale(scale);
		layoutHandles();
	}

	@Override
	public void setZoom(double zoom) {
		super.setZoom(zoom);
		layoutHandles();
	}
	
	/**
	 * The order is geometry, then handles, then the moved notification, then repaint, so listeners
	 * see the updated positions.
	 */
	public void refresh(){
		updateGeometry();
		layoutHandles();
		fireMoved();
		repaint();
	}

	@Override
	public AnnotationTool createCopy(PDFNotesBean viewer, PageViewPanel displayer) {
		Annotation2 copy = getAnnotation().duplicate();
		if (copy != null) {
			LineComment line = (LineComment)copy;
			if (line.isIntentArrow()) {
				// The copy's end styles are reset to the defaults of the tool matching its intent.
				line.setLineStartStyle(ArrowTool.getDefaultLineStartStyle());
				line.setLineEndStyle(ArrowTool.getDefaultLineEndStyle());
			} else if (line.isIntentDimension()) {
				line.setLineStartStyle(DistanceTool.getDefaultLineStartStyle());
				line.setLineEndStyle(DistanceTool.getDefaultLineEndStyle());
			} else {
				line.setLineStartStyle(LineTool.getDefaultLineStartStyle());
				line.setLineEndStyle(LineTool.getDefaultLineEndStyle());
			}
			DistanceAnnotation pdfCopy = new DistanceAnnotation(line, new Point2D.Double(0, 0), viewer);
			// The viewer's scale is a percentage, so 150 becomes a component scale of 1.5.
			pdfCopy.setScale(viewer.getScale2D() / 100.0);
			return pdfCopy;
		}
		// A null result from duplicate yields no copy.
		return null;
	}

	@Override
	public void setActive(boolean active) {
		if (active){
			// On activation, the open measurement dialog is cleared; for a dimension line it is
			// then refilled with the type, the scale text, the angle and the length.
			MeasurementController dimControl = getDimensionController();
			if (dimControl != null && dimControl.isDialogShowing()) {
				dimControl.clearLabels();
				LineComment line = (LineComment) getAnnotation();
				if (line.isIntentDimension()){
					dimControl.setMeasureType("Distance"); //$NON-NLS-1$
					dimControl.setDisplayText(line.getScaleText());
					updateDimensionLabel();
				}
			}
		}

		super.setActive(active);
		// Handles are visible exactly while the component is active.
		handleManager.setHandlesVisible(active);
	}

	@Override
	public void annotUpdated() {
		refresh();
	}

	@Override
	public void updateGeometry() {
		super.updateGeometry();
		// Once the superclass has recomputed the geometry, the component bounds are synchronised
		// with it.
		syncBounds();
	}

	/** After the line's points changed: the dimension label and the handles follow them. */
	public void recalculate() {
		updateDimensionLabel();
		layoutHandles();
	}

	/** The bounds in the page view that cover the line's rectangle. */
	public Rectangle computeBounds() {
		// getBounds gives the integer rectangle that encloses the transformed shape.
		return getPageTransform().createTransformedShape(annotation.getRectangle()).getBounds();
	}
}
