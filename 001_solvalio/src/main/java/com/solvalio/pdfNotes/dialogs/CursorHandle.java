package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.LineGeometryEdit;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A handle with a cursor of its own (a measuring line's end points and label), which the owning component
 * places; dragging the start (1) or end (2) handle of a line moves that end point, one undo step a drag.
 */
public class CursorHandle extends ResizeCursorComponent {

	private final int number;
	private Point pressPoint;
	/** The line's end points at the press, as LineGeometryEdit keeps them (x = x1, y = y1, width = x2, height = y2). */
	private Rectangle2D.Double points;

	/**
	 * @param number which of the owner's handles this is (the owner keeps the handle it gets back)
	 */
	public CursorHandle(AnnotationComponent2 annotationComponent, Cursor cursor, PDFViewerBean viewer, int number) {
		super(annotationComponent, cursor, viewer);
		this.number = number;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Only handles 1 and 2 of a LineComment start a drag. Otherwise pressPoint stays null, so
		// dragging and releasing do nothing.
		if (!isEnabled() || (number != 1 && number != 2) || !(annotationComponent.getAnnotation() instanceof LineComment))
			return;
		LineComment line = (LineComment) annotationComponent.getAnnotation();
		// Screen coordinates keep the offset right even though the handle itself moves under the
		// mouse.
		pressPoint = e.getLocationOnScreen();
		points = new Rectangle2D.Double(line.getX1(), line.getY1(), line.getX2(), line.getY2());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (pressPoint == null)
			return;
		// The offset is always measured from the press and added to the points saved then, so
		// rounding does not build up over the drag.
		Point2D d = annotationComponent.getComponentToPageTransform().deltaTransform(
				new Point2D.Double(e.getXOnScreen() - pressPoint.x, e.getYOnScreen() - pressPoint.y), null);
		LineComment line = (LineComment) annotationComponent.getAnnotation();
		if (number == 1)
			line.setCoordinates(points.x + d.getX(), points.width, points.y + d.getY(), points.height);
		else
			line.setCoordinates(points.x, points.width + d.getX(), points.y, points.height + d.getY());
		((DistanceAnnotation) annotationComponent).refresh();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		LineComment line = pressPoint == null ? null : (LineComment) annotationComponent.getAnnotation();
		// One undo step is added only if an end point really moved and the viewer is a
		// PDFNotesBean; a click without movement adds none.
		if (line != null && (line.getX1() != points.x || line.getY1() != points.y || line.getX2() != points.width || line.getY2() != points.height)
				&& viewer instanceof PDFNotesBean)
			((PDFNotesBean) viewer).getUndoManager().addEdit(new LineGeometryEdit(line, points, viewer));
		// Cleared so that a stray drag after the release does nothing.
		pressPoint = null;
	}
}
