/*
 * Lets the user drag the arrow end of a FreeTextCalloutAnnotation, snapping the arrow anchor to
 * the midpoint of whichever side of the inner rectangle is nearest. setPosition makes the dragged
 * point relative to the component and maps it into annotation space with the component's inverse
 * transform. getPosition reads the last arrow point back through the forward transform and clamps
 * it so the handle stays inside the component.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.logging.ErrorLogger;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Handle for manipulating the end of the {@link FreeTextCalloutAnnotation}'s arrow.
 */
public class ArrowEndpointHandle extends DragHandle {

	/**
	 * The callout whose arrow this handle edits; the inherited component supplies the position,
	 * the transforms and the repaint.
	 */
	FreeTextCalloutAnnotation annot;
	
    /**
     * Create a handle for the end of the given annotation
     * 
     * @param annot the annot
     * @param acomp the component that defines the annotation's container
     */
    public ArrowEndpointHandle(FreeTextCalloutAnnotation annot, AnnotationComponent2 acomp) {
    	super(acomp);
    	this.annot = annot;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    public void setPosition(Point2D pnt) {
        
    	double newX = pnt.getX();
    	double newY = pnt.getY();
		
    	// Get relative delta
    	double dx = newX - component.getX();
    	double dy = newY - component.getY();

    	Point2D.Double modDelta = new Point2D.Double(dx, dy);
    	
    	component.getInverseTransform().transform(modDelta, modDelta);
    	pnt = modDelta;
		newX = pnt.getX();
		newY = pnt.getY();
		
		// The four candidates are the side midpoints of the inner rectangle. A box (0,0,100,40)
		// gives left (0,20), top (50,0), right (100,20) and bottom (50,40).
		Rectangle2D box = annot.getInnerRect();		
		Point2D.Double left = new Point2D.Double(box.getX(), box.getY() + (box.getHeight() / 2));
		Point2D.Double right = new Point2D.Double(box.getX() + box.getWidth(), box.getY() + (box.getHeight() / 2));
		Point2D.Double bottom = new Point2D.Double(box.getX() + (box.getWidth() / 2), box.getY() + box.getHeight());
		Point2D.Double top = new Point2D.Double(box.getX() + (box.getWidth() / 2), box.getY());
		
		double dist;
		Point2D.Double closest = left;

		// Assume the left is the closest
		dist = Point2D.distance(newX, newY, left.x, left.y);
		// Strict less-than means a tie keeps the earlier candidate, in the order left, top, right,
		// bottom. A drag to (90,5) is 18.0 from right, 40.3 from top, 53.2 from bottom and 91.2
		// from left, so right wins.
		if (Point2D.distance(newX, newY, top.x, top.y) < dist) {
			closest = top;
			dist = Point2D.distance(newX, newY, top.x, top.y);
		}
		if (Point2D.distance(newX, newY, right.x, right.y) < dist) {
			closest = right;
			dist = Point2D.distance(newX, newY, right.x, right.y);
		}
		if (Point2D.distance(newX, newY, bottom.x, bottom.y) < dist) {
			closest = bottom;
			dist = Point2D.distance(newX, newY, bottom.x, bottom.y);
		}
		
		annot.setArrowAnchor(new Point2D.Double(closest.x, closest.y));
        component.updateAnnotation();
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    public Point2D getPosition() {
    	// The arrow array holds coordinate pairs, and its last two values are the end point. When
    	// isFourthFlag is true for the viewer, 4 is subtracted from both coordinates and the
    	// larger handle size is used. Any exception, such as too short an array, yields null.
    	try {
	    	double[] arrows = annot.getArrow();
    		double endx = arrows[arrows.length - 2];
    		double endy = arrows[arrows.length - 1];
	    	Point2D.Double anchor = new Point2D.Double(endx - (ViewerClientProperties.isFourthFlag(component.getViewer()) ? 4 : 0), 
	    			endy - (ViewerClientProperties.isFourthFlag(component.getViewer()) ? 4 : 0));
	    	component.getTransform().transform(anchor, anchor);
	    	int size = ViewerClientProperties.isFourthFlag(component.getViewer()) ? ArrowSizes.LARGE_HANDLE_SIZE : ArrowSizes.HANDLE_SIZE;
	    	
	    	// Clamps so the whole handle stays visible: with width 200 and size 8, an anchor at x
	    	// 195 becomes 192.
	    	if (anchor.getX() + size > component.getWidth())
	    		anchor.setLocation(component.getWidth() - size, anchor.getY());
	    	if (anchor.getY() + size > component.getHeight())
	    		anchor.setLocation(anchor.getX(), component.getHeight() - size);
	    	
	    	return anchor;
    	} catch (Exception e) {
    		if (ErrorLogger.isDebug())
        		e.printStackTrace();
    		return null;
    	}
    }
}
