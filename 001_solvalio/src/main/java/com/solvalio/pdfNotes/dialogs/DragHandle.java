package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.handles.AnnotationComponent2;

import java.awt.Cursor;
import java.awt.geom.Point2D;

/**
 * Positions a single handle of an annotation component in its parent's coordinates.
 */
public abstract class DragHandle {
	protected AnnotationComponent2 component;
	
	public DragHandle( AnnotationComponent2 component ) {
		this.component = component;
	}

	/**
	 * Get the current position of the handle.
	 */
	public abstract Point2D getPosition() ;

	/**
	 * Set the position of the handle point.
	 */
	public abstract void setPosition( Point2D newPos ) ;

	/**
	 * Determine if the point lies within the bounds of the component's parent.
	 */
	public boolean isWithinBounds( Point2D point ) {
		// Both edges are inclusive, so 0 and the parent's full width or height are within bounds.
		// The component must have a parent.
		double pageW = component.getParent().getWidth();
		double pageH = component.getParent().getHeight();
		
		if (point.getX() < 0) {
			return false;
		} else if (point.getX() > pageW) {
			return false;
		} else if (point.getY() < 0) {
			return false;
		} else if (point.getY() > pageH) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The base class gives no cursor; subclasses can override.
	 */
	public Cursor getCursor() {
		return null;
	}
	
	
}
