/*
 * Lets the user resize the inner text box of a free-text callout annotation by dragging one of its
 * four corner handles. setPosition takes a drag point and maps it into the annotation's unrotated
 * space: it subtracts the component origin, then applies the component's inverse transform. It
 * then builds a new box that keeps the opposite corner fixed and moves the callout's handle point
 * to the middle of the side the arrow point touched. getPosition goes the other way, placing the
 * corner through the component transform and shifting it by the handle size for the rotation.
 * getCursor picks the diagonal cursor for where that corner shows on screen, and both read the
 * angle from getRotation.
 */
package com.solvalio.pdfNotes.dialogs;

import java.awt.Cursor;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.ViewerClientProperties;

public class ResizeHandle extends DragHandle {
	/**
	 * Corner codes held in handle and fixed at construction; their values overlap the private side
	 * codes below (TOP_RIGHT and LEFT are both 1), so the two sets are not interchangeable.
	 */
	public static int TOP_LEFT = 0;
	public static int TOP_RIGHT = 1;
	public static int BOTTOM_LEFT = 2;
	public static int BOTTOM_RIGHT = 3;
	
	private FreeTextCalloutAnnotation annotation;
	private int handle;
	
	/**
	 * Side codes, returned only by classifyEdge and used to pick where the handle point goes.
	 */
	private static int LEFT = 1;
	private static int TOP = 2;
	private static int BOTTOM = 3;
	private static int RIGHT = 4;

	public ResizeHandle(FreeTextCalloutAnnotation annotation, AnnotationComponent2 component, int handle) {
		super(component);
		this.annotation = annotation;
		this.component = component;
		this.handle = handle;
	}

	@Override
	public void setPosition(Point2D point) {
		double x = point.getX();
		double y = point.getY();
		
		//First transform for the page
		x -= component.getX();
		y -= component.getY();
		
		//Now for rotation
		Point2D.Double temp = new Point2D.Double(x, y);
		// After this step the point can be combined directly with getInnerRect values in the
		// branches below.
		component.getInverseTransform().transform(temp, temp);
		x = temp.getX();
		y = temp.getY();
		
		Rectangle2D.Double rect = null;
		
		Point2D.Double drag = new Point2D.Double(x, y);
		
		// The side is found on the box as it is before this drag, using the current arrow point.
		int edge = classifyEdge(annotation.getArrowPoint(), annotation.getInnerRect());

		// Each branch keeps the corner opposite the dragged one fixed; e.g. TOP_RIGHT on a box
		// (10,20,100,50) dragged to (130,15) gives (10,15,120,55), whose bottom stays at 70.
		if (handle == TOP_RIGHT){
			rect = new Rectangle2D.Double(annotation.getInnerRect().getX(), (drag.getY()), (drag.getX() - annotation.getInnerRect().getX()), annotation.getInnerRect().getHeight() - (drag.getY()) + annotation.getInnerRect().getY());
			
		} else if (handle == BOTTOM_LEFT){
			rect = new Rectangle2D.Double((drag.getX()), annotation.getInnerRect().getY(), (annotation.getInnerRect().getX() - (drag.getX()) + annotation.getInnerRect().getWidth()), (drag.getY() - annotation.getInnerRect().getY()));
			
		} else if (handle == BOTTOM_RIGHT){
			rect = new Rectangle2D.Double(annotation.getInnerRect().getX(), annotation.getInnerRect().getY(), (drag.getX() - annotation.getInnerRect().getX()), (drag.getY() - annotation.getInnerRect().getY()));
			
		} else { //Top left
			rect = new Rectangle2D.Double((drag.getX()), drag.getY(), (annotation.getInnerRect().getX() - (drag.getX()) + annotation.getInnerRect().getWidth()), annotation.getInnerRect().getHeight() - (drag.getY()) + annotation.getInnerRect().getY());
		}
			
		Point2D.Double newHandlePoint = null;
		
		// The handle point goes to the middle of the same side on the new box; with LEFT and the
		// box (10,15,120,55) that is (10,42.5).
		if (edge == LEFT){
			newHandlePoint = new Point2D.Double(rect.getX(), rect.getY() + rect.getHeight() / 2);
			
		} else if (edge == TOP){
			newHandlePoint = new Point2D.Double(rect.getX() + rect.getWidth() / 2, rect.getY());
			
		} else if (edge == BOTTOM){
			newHandlePoint = new Point2D.Double(rect.getX() + rect.getWidth() / 2, rect.getY() + rect.getHeight());
			
		} else { //Right
			newHandlePoint = new Point2D.Double(rect.getX() + rect.getWidth(), (rect.getY() + rect.getHeight() / 2));
		}
		
		// A box under either minimum is ignored, leaving both the box and the handle point as they
		// were.
		if (rect.getHeight() >= annotation.getMinHeight() && rect.getWidth() >= annotation.getMinWidth()) {
			annotation.setInnerRect(rect);
			// a box grown past the rectangle's top or left moves the rectangle: the end's point moves with the box
			Rectangle2D moved = annotation.getInnerRect();
			annotation.setHandlePoint(new Point2D.Double(newHandlePoint.getX() + moved.getX() - rect.getX(), newHandlePoint.getY() + moved.getY() - rect.getY()));
		}
		
		// The view is refreshed even when the new size was rejected.
		component.refreshView();
	}

	@Override
	public Point2D getPosition() {
		Rectangle2D rect = annotation.getInnerRect();
		
		try {
			//Determine the location in zoomed page space

			Point2D.Double p = null;
			
			// Every corner gets the same one-unit offset on both axes before the component
			// transform maps it to view space.
			if (handle == TOP_LEFT){
				p = new Point2D.Double(rect.getX() + 1, rect.getY() + 1);
			} else if (handle == TOP_RIGHT){
				p = new Point2D.Double(rect.getX() + 1 + rect.getWidth(), rect.getY() + 1);			
			} else if (handle == BOTTOM_LEFT){
				p = new Point2D.Double(rect.getX() + 1, rect.getY() + rect.getHeight() + 1);
			} else { //Bottom right
				p = new Point2D.Double(rect.getX() + rect.getWidth() + 1, rect.getY() + rect.getHeight() + 1);
			}

			component.getTransform().transform(p, p);
			
			//Center the handle on the drag point
			int value = ViewerClientProperties.isFourthFlag(component.getOwnerViewer()) ? ArrowSizes.LARGE_HANDLE_SIZE - 4 : ArrowSizes.HANDLE_SIZE - 1;
			
			// The point is treated as the top-left of a square handle of side value; for each
			// rotation the corner that shows at the screen's top-left is left as is, and the
			// others move left and/or up by value so the square stays over the box. At 0 degrees,
			// for example, BOTTOM_RIGHT moves up and left by value.
			int angle = getRotation();
			if (angle == 270) {
				if (handle == TOP_LEFT){
					p.setLocation(p.getX(), p.getY() - value);
				} else if (handle == BOTTOM_RIGHT){
					p.setLocation(p.getX() - value, p.getY() );
				} else if (handle == BOTTOM_LEFT){
					p.setLocation(p.getX() - value, p.getY() - value);
				}
			} else if (angle == 180) {
				if (handle == TOP_LEFT){
					p.setLocation(p.getX() - value, p.getY() - value);
				} else if (handle == TOP_RIGHT){
					p.setLocation(p.getX(), p.getY() - value);				
				} else if (handle == BOTTOM_LEFT){
					p.setLocation(p.getX() - value, p.getY());
				}
			} else if (angle == 90) {
				if (handle == TOP_LEFT){
					p.setLocation(p.getX() - value, p.getY());
				} else if (handle == TOP_RIGHT){
					p.setLocation(p.getX() - value, p.getY() - value);				
				} else if (handle == BOTTOM_RIGHT){
					p.setLocation(p.getX(), p.getY() - value);
				}
			} else {
				if (handle == TOP_RIGHT){
					p.setLocation(p.getX() - value, p.getY());				
				} else if (handle == BOTTOM_RIGHT){
					p.setLocation(p.getX() - value, p.getY() - value);
				} else if (handle == BOTTOM_LEFT){
					p.setLocation(p.getX(), p.getY() - value);
				}
			}
			return p;			
		} catch (Exception e){
			ErrorLogger.logError(e);
			return null;
		}
	}
	
	@Override
	public Cursor getCursor() {
		// The cursor names the screen corner the handle shows at for each rotation, matching the
		// shifts in getPosition; at 90 degrees TOP_RIGHT sits at the screen's bottom-right and
		// gets SE.
		int angle = getRotation();
		if (angle == 270) {
			if (handle == TOP_RIGHT){
				return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
			} else if (handle == BOTTOM_RIGHT){
				return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);			
			} else if (handle == BOTTOM_LEFT){
				return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
			} else { //Top left
				return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
			}
		} else if (angle == 180) {
			if (handle == TOP_RIGHT){
				return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
			} else if (handle == BOTTOM_RIGHT){
				return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);			
			} else if (handle == BOTTOM_LEFT){
				return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
			} else { //Top left
				return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
			}
		} else if (angle == 90) {
			if (handle == TOP_RIGHT){
				return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
			} else if (handle == BOTTOM_RIGHT){
				return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);			
			} else if (handle == BOTTOM_LEFT){
				return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
			} else { //Top left
				return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
			}
		} else {
			if (handle == TOP_RIGHT){
				return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
			} else if (handle == BOTTOM_RIGHT){
				return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);			
			} else if (handle == BOTTOM_LEFT){
				return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
			} else { //Top left
				return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
			}
		}
	}
	
	private int getRotation() {
		// The cast truncates before the modulo, and a negative angle is lifted into 0–359, so -90
		// degrees becomes 270; an angle that truncates to, say, 89 matches none of 90, 180 or 270
		// and gets the 0-degree handling.
		int angle = (int)Math.toDegrees(component.getRotationRadians()) % 360;
		if (angle < 0){
			angle += 360;
		}
		return angle;
	}
	
	/**
	 * A point within 1 unit of a side counts as on it; top is tested first, then right, then
	 * bottom, and anything else is LEFT, so a point at the top-right corner is TOP.
	 */
	private int classifyEdge(Point2D point, Rectangle2D rect){
		int result = LEFT;
		if (rect.getY() - 1 <= point.getY() && point.getY() <= rect.getY() + 1){
			result = TOP;
		} else if (rect.getX()+ rect.getWidth() - 1 <= point.getX() && point.getX() <= rect.getX() + rect.getWidth() + 1){
			result = RIGHT;
		} else if (rect.getY() + rect.getHeight() - 1<= point.getY() && point.getY() <= rect.getY() + rect.getHeight() + 1){
			result = BOTTOM;
		} 
		return result;
	}

}
