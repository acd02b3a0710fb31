/*
 * Holds a glyph's advance width and, optionally, its bounding box. Without a box it writes d0 with
 * the width and zero; with one it writes d1 with the width, zero and the box corners. apply draws
 * nothing, and applyToState records the width and box in the element state.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

import java.awt.geom.Rectangle2D;

public class GlyphWidthOperator implements GraphicsStateOperation
{
	protected double width;
	
	protected Rectangle2D boundingBox;
	
	public GlyphWidthOperator(double width)
	{
		this.width = width;
	}

	public GlyphWidthOperator(double width, Rectangle2D bbox)
	{
		this.width = width;
		this.boundingBox = bbox;
	}
	
	public void applyToState(ElementState elementState)
	{
		elementState.glyphWidth = width;
		elementState.glyphBoundingBox = boundingBox;
	}

	public void apply(RenderContext g)
	{
	}

	public double getWidth()
	{
		return width;
	}
	
	public Rectangle2D getBoundingBox()
	{
		return this.boundingBox;
	}
	
	public void write(ContentWriter contentWriter)
	{
		// d1 takes the lower-left and upper-right corners, so the box is turned from origin and
		// size into two corners. For example, x 1, y 2, width 10 and height 20 write 1 2 11 22.
		if (boundingBox == null)
			contentWriter.writeNumbers("d0", new double[]{width, 0});
		else
			contentWriter.writeNumbers("d1", new double[]{width, 0, boundingBox.getX(), boundingBox.getY(), boundingBox.getX()+boundingBox.getWidth(), boundingBox.getY()+boundingBox.getHeight()});
		
	}

	public Operation copy()
	{
		return new GlyphWidthOperator(width, boundingBox);
	}

	public String getOperator()
	{
		// The name follows the same null test as write, so the written operator and the reported
		// one always agree.
		if (boundingBox == null)
			return "d0";
		else
			return "d1";
	}
}
