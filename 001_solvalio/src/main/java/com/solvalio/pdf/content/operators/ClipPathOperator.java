/*
 * Holds a clipping shape that narrows the render context's clip when applied and is written out as
 * a clip path. The shape-taking constructor first calls asRectangle, so a path that traces a
 * closed axis-aligned rectangle is stored as a Rectangle2D. applyToState maps the shape through
 * the element state's transform before intersecting it with the tracked clip. getOperator picks W
 * or W* from the stored shape's winding rule.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.util.ObjectUtils;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

public class ClipPathOperator implements GraphicsStateOperation
{
	protected Shape shape;

	/**
	 * When asRectangle finds no rectangle it returns null, and the original shape is kept.
	 */
	public ClipPathOperator(Shape shape)
	{
		this.shape = asRectangle(shape);
		if (this.shape == null) 
			this.shape = shape;
	}

	public ClipPathOperator(Rectangle2D r)
	{
		shape = r;
	}

	public Shape getShape()
	{
		return shape;
	}

	public void setShape(Shape shape)
	{
		this.shape = shape;
	}

	public void apply(RenderContext g)
	{		
		g.clip(shape);
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeClip(shape);
	}


	// Returns the bounds of the path if it is a closed axis-aligned rectangle, otherwise null
	public static Rectangle2D asRectangle(Shape clip)
	{
		// Walks the path once, accepting one moveto followed by lines that each change only x or
		// only y. Either three lines plus a close, or four lines with no close, count as four
		// sides. For example, a moveto (0,0), lines to (10,0), (10,5) and (0,5), then a close,
		// give a 10 by 5 rectangle at (0,0).
		float xInit = 0, yInit = 0;
		float x1 = 0, y1 = 0;
		float minX = 0, maxX = 0;
		float minY = 0, maxY = 0;
		int numSegmentsFound = 0;
		float coords[] = new float[6];

		PathIterator pi = clip.getPathIterator(null);
		while (!pi.isDone()) {
			int segCount = pi.currentSegment(coords);
			if (segCount == PathIterator.SEG_MOVETO) {
				if (numSegmentsFound != 0) {
					return null;
				}
				x1 = coords[0];
				maxX = x1;
				minX = x1;
				xInit = x1;
				y1 = coords[1];
				maxY = y1;
				minY = y1;
				yInit = y1;
			} else if (segCount == PathIterator.SEG_LINETO) {
				if (numSegmentsFound >= 4) {
					return null;
				}

				// A diagonal step, where both coordinates change, means the path is not axis
				// aligned.
				if (x1 != coords[0] && y1 != coords[1]) {
					return null;
				}
				x1 = coords[0];
				y1 = coords[1];
				numSegmentsFound++;
				maxX = Math.max(maxX, x1);
				maxY = Math.max(maxY, y1);
				minX = Math.min(minX, x1);
				minY = Math.min(minY, y1);
			} else if (segCount == PathIterator.SEG_QUADTO || segCount == PathIterator.SEG_CUBICTO) {
				// Curves are never treated as rectangle edges.
				return null;
			} else if (segCount == PathIterator.SEG_CLOSE) {
				if (numSegmentsFound != 3) {
					return null;
				}

				// The closing edge back to the start point must also be horizontal or vertical.
				if (x1 != xInit && y1 != yInit) {
					return null;
				}
				
				numSegmentsFound++;
			}
			pi.next();
		}
		// A path ending before four sides, such as an open pair of lines, is not a rectangle.
		if (numSegmentsFound < 4) {
			return null;
		}
		return new Rectangle2D.Double(minX, minY, maxX-minX, maxY-minY);
	}

	public void applyToState(ElementState elementState)
	{
		// Copies the shape into a new path, so transforming the copy leaves the stored shape
		// unchanged.
		GeneralPath transformedCurrenClip = new GeneralPath(shape);  
		transformedCurrenClip.transform(elementState.transform);
		elementState.clip = ObjectUtils.intersect(transformedCurrenClip, elementState.clip);
	}
	
	public Operation copy()
	{
		return new ClipPathOperator(shape);
	}

	public String getOperator()
	{
		if (shape instanceof GeneralPath) {
			if (((GeneralPath) shape).getWindingRule() == GeneralPath.WIND_NON_ZERO) {
				return "W";
			} else {
				return "W*";
			}
		} else if (shape instanceof Rectangle2D) {
			return "W";
		}
		// A shape that is neither a GeneralPath nor a Rectangle2D yields no operator name.
		return null;
	}
}
