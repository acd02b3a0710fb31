/*
 * Lets the user drag one endpoint of a callout annotation's arrow; the point is stored as an x,y
 * pair at arrowIndex and arrowIndex + 1 in the annotation's arrow array. setPosition takes a point
 * in the annotation component's parent space, converts it to annotation space and writes it back.
 * getPosition converts the other way and returns the handle's top-left corner.
 */
package com.solvalio.pdfNotes.dialogs;

import java.awt.geom.Point2D;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.ViewerClientProperties;

public class ArrowEndpointHandle2 extends DragHandle {
	FreeTextCalloutAnnotation arrowAnnotation;
	int arrowIndex;

	public ArrowEndpointHandle2(FreeTextCalloutAnnotation lineAnnotation, int index,
			AnnotationComponent2 annotationComponent) {
		super(annotationComponent);
		arrowAnnotation = lineAnnotation;
		arrowIndex = index;
	}

	public void setPosition(Point2D position) {
		double x = position.getX();
		double y = position.getY();

		// Subtracting the component origin makes the point component-relative, which the
		// component-to-annotation transform expects.
		double tx = x - component.getX();
		double ty = y - component.getY();

		Point2D.Double temp = new Point2D.Double(tx, ty);
		component.getComponentToAnnotationTransform().transform(temp, temp);
		
		double[] a = arrowAnnotation.getArrow();
		a[arrowIndex] = temp.getX();
		a[arrowIndex + 1] = temp.getY();
		// The edited array is passed back through setArrow so the annotation records the new
		// endpoint.
		arrowAnnotation.setArrow(a);

		// Refits the component bounds to the moved arrow.
		component.updateBounds();
	}

	public Point2D getPosition() {
		
		try {
		
			double px = arrowAnnotation.getArrow()[arrowIndex];
			double py = arrowAnnotation.getArrow()[arrowIndex + 1];
			// In large-handle mode the point is shifted back by half of HANDLE_OFFSET (4), and
			// Math.max keeps it non-negative; for example px = 2 gives max(0, -2) = 0.
			Point2D.Double q = new Point2D.Double(Math.max(0, px - (ViewerClientProperties.isFourthFlag(component.getViewerBean()) ? ArrowSizes.HANDLE_OFFSET/2 : 0)), 
					Math.max(0, py - (ViewerClientProperties.isFourthFlag(component.getViewerBean()) ? ArrowSizes.HANDLE_OFFSET/2 : 0)));
			component.getAnnotationToComponentTransform().transform(q, q);
			
			/* Keep the handle inside the component's right and bottom edges; this
			 * position is the top left of the handle.
			 */
			int handleSize = ViewerClientProperties.isFourthFlag(component.getViewerBean()) ? ArrowSizes.LARGE_HANDLE_SIZE : ArrowSizes.HANDLE_SIZE;
			// Example: width 100 and handle size 6 with x = 97 moves x to 94.
			if (q.getX() + handleSize > component.getWidth()) {
				q.setLocation(component.getWidth() - handleSize, q.getY());
			}
			if (q.getY() + handleSize > component.getHeight()) {
				q.setLocation(q.getX(), component.getHeight() - handleSize);
			}
			
			return q;
		} catch (Exception e) { 
			if (ErrorLogger.isDebug()) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

}
