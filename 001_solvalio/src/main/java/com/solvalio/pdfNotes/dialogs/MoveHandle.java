package com.solvalio.pdfNotes.dialogs;

import java.awt.Cursor;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;

/**
 * Drag handle at the middle of a callout's text box: dragging it moves the box, and the callout
 * line's end on the box moves with it (the arrow's tip stays where it points).
 */
public class MoveHandle extends DragHandle {

	private final FreeTextCalloutAnnotation annotation;

	public MoveHandle(FreeTextCalloutAnnotation annotation, AnnotationComponent2 component) {
		super(component);
		this.annotation = annotation;
	}

	/** The handle's corner, centred on the middle of the text box, in the component's coordinates (as ArrowSizes places it). */
	@Override
	public Point2D getPosition() {
		// The handle is centred on the middle of the box. For example, at scale 2 the size is 12,
		// so a centre at (100, 50) puts the corner at (94, 44).
		Rectangle2D box = annotation.getInnerRect();
		Point2D p = component.getTransform().transform(new Point2D.Double(box.getCenterX(), box.getCenterY()), null);
		double size = 6.0 * com.solvalio.pdf.util.ScaleProvider.getScale(); // the handle size of ArrowSizes
		return new Point2D.Double(p.getX() - size / 2.0, p.getY() - size / 2.0);
	}

	/** Moves the text box so that its middle lies at the point (parent coordinates). */
	@Override
	public void setPosition(Point2D point) {
		// The point is in parent coordinates. It is first made relative to the component, then
		// taken back through the inverse transform to the annotation's own space.
		Point2D p = component.getInverseTransform().transform(
				new Point2D.Double(point.getX() - component.getX(), point.getY() - component.getY()), null);
		Rectangle2D box = annotation.getInnerRect();
		double dx = p.getX() - box.getCenterX(), dy = p.getY() - box.getCenterY();
		double[] arrow = annotation.getArrow();
		// The last coordinate pair of the arrow moves by the same dx, dy as the box; the earlier
		// points stay where they are. An arrow with fewer than four values is passed on unchanged.
		if (arrow.length >= 4) {
			arrow[arrow.length - 2] += dx;
			arrow[arrow.length - 1] += dy;
		}
		// Example: a box centred at (100, 200) dragged to (110, 190) gives dx 10 and dy -10 for
		// both the box and the arrow's last point.
		annotation.fitCallout(arrow, new Rectangle2D.Double(box.getX() + dx, box.getY() + dy, box.getWidth(), box.getHeight()));
		component.updateAnnotation();
	}

	@Override
	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}
}
