package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.geom.Rectangle2D;

/**
 * Undoable change of a callout annotation's rectangle, inner rectangle and arrow points.
 */
public class AnnotationBoundsEdit extends AnnotationEdit {

	private double[] arrow = null;
	private Rectangle2D innerRect = null;
	
	public AnnotationBoundsEdit(Annotation2 annot, Rectangle2D rctngl, Rectangle2D inner, double []arrowPnts, PDFViewerBean viewer) {
		super(annot, rctngl, viewer);
		
		innerRect = inner;
		arrow = arrowPnts;
	}
	
	/**
	 * Swaps the stored geometry with the annotation's current one, so one call serves both undo
	 * and redo.
	 */
	@Override
	protected void applyChange() {
		// Assumes the annotation is a FreeTextCalloutAnnotation; any other type throws ClassCastException.
		// The line and the box are read before the rectangle changes: both lie relative to it.
		Rectangle2D oldrect2 = (Rectangle2D) ((FreeTextCalloutAnnotation)annotation).getInnerRect().clone();
		double [] oldArr = ((FreeTextCalloutAnnotation)annotation).getArrow().clone(); 
		// Cloned so the saved value is not changed when the annotation's rectangle is later
		// modified.
		Rectangle2D oldRect = (Rectangle2D)annotation.getRectangle().clone();
		annotation.setRectangle(rectangle);
		
		rectangle = oldRect;
		
		
		((FreeTextCalloutAnnotation)annotation).setCallout(arrow, innerRect);
		innerRect = oldrect2;
		arrow = oldArr;
		
		((AnnotationComponent2)annotation.getComponent()).updateLayout();
		annotation.getComponent().repaint();
		
		notifyChanged();
	}

}
