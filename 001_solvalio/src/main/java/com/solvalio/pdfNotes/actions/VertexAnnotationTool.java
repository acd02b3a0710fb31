package com.solvalio.pdfNotes.actions;

import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.dialogs.DistanceAnnotation;
import com.solvalio.pdfViewer.ViewerUtils;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * The crosshair tool that draws a line, polygon or polyline point by point: the first click starts
 * the shape, the pointer pulls its last point (snapped to the page content when near it), each
 * further click fixes a point and a double click ends the shape. A line ends at its second click,
 * or where a drag from its first point is released.
 */
public class VertexAnnotationTool extends CrosshairAnnotationTool {

	/** The shortest drag, in pixels, that ends a line on release. */
	private static final int MIN_DRAG = 5;

	/**
	 * The point of the previous press; the finishing double click hands it over as the shape's
	 * last point.
	 */
	private Point2D.Double lastClick;

	/**
	 * @param creating true to draw another shape of the same kind after each one
	 */
	public VertexAnnotationTool(AnnotationTool annotationSpec, boolean creating) {
		super(annotationSpec, creating, false);
	}

	@Override
	protected CrosshairAnnotationTool createTool(AnnotationTool annotation) {
		return new VertexAnnotationTool(annotation, creating);
	}

	@Override
	protected void bindPageView(PageViewPanel pageView) {
		// Unhooks the page view of the previous shape so resizes of that page no longer reach this
		// tool.
		if (pageComponent != null) {
			pageComponent.removeComponentListener(resizeListener);
		}
		pageComponent = pageView;
		pageView.addComponentListener(resizeListener);
	}

	@Override
	protected boolean isHitTestingOnPage() {
		// The page is hit-tested only once a shape has been started.
		return anchorPoint != null;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		Point2D.Double p = toPoint(e);
		if (anchorPoint == null) {
			// A negative page means the press is not over a page, so no shape starts.
			int page = notesBean.getPageByLocation(e.getX(), e.getY());
			if (page < 0) {
				return;
			}
			bindPageView((PageViewPanel) notesBean.getPageView(page + 1));
			((AnnotationComponent2) annotationSpec).setZoom(notesBean.getScale2D() / 100.0);
			anchorPoint = p;
			lastPoint = p;
			annotationSpec.handleDrag(AnnotationTool.START, anchorPoint, null, p);
		} else if (annotationSpec instanceof DistanceAnnotation) {
			dragTo(e);
			finish();
		} else if (e.getClickCount() >= 2) {
			// a shape with too few points is not finished: it takes more points
			if (annotationSpec.handleDrag(AnnotationTool.FINISH, anchorPoint, lastClick, p)) {
				finish();
			}
		} else {
			// A single click fixes the point the pointer has pulled so far.
			annotationSpec.handleDrag(2, anchorPoint, lastPoint, p);
		}
		// Set after the branches, so the double click above still sees the press before it.
		lastClick = p;
		pageContainer.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1 && annotationSpec instanceof DistanceAnnotation && anchorPoint != null
				&& anchorPoint.distance(e.getX(), e.getY()) >= MIN_DRAG) {
			dragTo(e);
			finish();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void onMouseMoved(MouseEvent e) {
		// The superclass handling runs first, and only then does the shape follow the pointer.
		super.onMouseMoved(e);
		dragTo(e);
	}

	/** The shape's last point follows the pointer. */
	@Override
	public void dragTo(MouseEvent e) {
		if (anchorPoint == null) {
			return;
		}
		Point2D.Double p = toPoint(e);
		// The old and new bounds are joined and grown by 2 pixels, so both the area the shape
		// leaves and the area it now covers are redrawn.
		Rectangle old = ((AnnotationComponent2) annotationSpec).getBounds();
		annotationSpec.handleDrag(AnnotationTool.DRAG, anchorPoint, lastPoint, p);
		lastPoint = p;
		Rectangle area = old.union(((AnnotationComponent2) annotationSpec).getBounds());
		area.grow(2, 2);
		pageContainer.repaint(area);
	}

	@Override
	protected void finish() {
		super.finish();
		// The default mode comes back only when no drawing tool is left for the next shape.
		if (pageContainer.getDrawingTool() == null) {
			ViewerUtils.restoreDefaultMode(notesBean);
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		ViewerUtils.restoreDefaultMode(notesBean);
	}

	@Override
	public void paint(Graphics2D g) {
		// The superclass paints on a copy of the graphics, so its transform or clip changes don't
		// reach drawHandle.
		super.paint((Graphics2D) g.create());
		drawHandle(g);
	}

	private Point2D.Double toPoint(MouseEvent e) {
		// A new point is made from the snap point's coordinates, so the shape holds its own copy.
		return snapPoint != null ? new Point2D.Double(snapPoint.x, snapPoint.y) : new Point2D.Double(e.getX(), e.getY());
	}
}
