/*
 * Undoably changes a line annotation's geometry: either its end points or its leader length,
 * depending on which constructor was used. Each applyChange swaps the stored value with the
 * annotation's current one, so repeated calls toggle between the two states. Afterwards it makes
 * the distance component recalculate and fit its bounds again.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdfNotes.dialogs.DistanceAnnotation;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.geom.Rectangle2D;

public class LineGeometryEdit extends AnnotationEdit {
	
	/**
	 * The leader length to apply. It is used only when rectangle is null.
	 */
	private double savedValue = 0.0d;

	public LineGeometryEdit(Annotation2 annot, Rectangle2D rectangle, PDFViewerBean viewer) {
		super(annot, rectangle, viewer);
	}
	
	public LineGeometryEdit(Annotation2 annot, double savedVal, PDFViewerBean viewer ) {
		super(annot, null, viewer);
		savedValue = savedVal;
	}
	
	@Override
	protected void applyChange() {
		if (rectangle != null) {
			// the rectangle stores the end points as x = x1, width = x2, y = y1, height = y2
			double x1 = ((LineComment)annotation).getX1();
			double x2 = ((LineComment)annotation).getX2();
			double y1 = ((LineComment)annotation).getY1();
			double y2 = ((LineComment)annotation).getY2();
			((LineComment)annotation).setCoordinates(rectangle.getX(), rectangle.getWidth(), rectangle.getY(), rectangle.getHeight());
			// Keeps the old points in the same packed form. For example, a line from (10, 20) to
			// (50, 80) is stored as Rectangle2D(10, 20, 50, 80), so width and height hold x2 and
			// y2, not sizes.
			rectangle = new Rectangle2D.Double(x1, y1, x2, y2);
		} else {
			double oldvalue = ((LineComment)annotation).getLeaderLength();
			((LineComment)annotation).setLeaderLength(savedValue);
			savedValue = oldvalue;
		}
		((DistanceAnnotation)annotation.getComponent()).recalculate();
		((DistanceAnnotation)annotation.getComponent()).applyBounds(((DistanceAnnotation)annotation.getComponent()).computeBounds());
		notifyChanged();
	}
	
}
