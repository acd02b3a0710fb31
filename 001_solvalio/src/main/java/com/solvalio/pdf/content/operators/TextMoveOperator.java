/*
 * Moves the start of the text line by an offset in both the live text state and the element state,
 * and writes Td with both numbers. negate flips only the vertical offset.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

import java.awt.geom.AffineTransform;

public class TextMoveOperator implements TextOperation
{
	protected double offsetX, offsetY;

	public TextMoveOperator(double tx, double ty)
	{
		offsetX = tx;
		offsetY = ty;
	}

	public void apply(RenderContext g)
	{
		GraphicsState ps = g.getGraphicsState();
		AffineTransform lineMatrix = ps.textState.getLineMatrix();
		// translate works in the line matrix's own space, so the offset is scaled and rotated by
		// that matrix. With a line matrix scaled by 2, an offset of (3, 4) becomes a move of (6,
		// 8).
		lineMatrix.translate(offsetX, offsetY);
		// Setting the matrix back makes the move take effect whether or not getLineMatrix returned
		// a copy.
		ps.textState.setLineMatrix(lineMatrix);
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeNumbers("Td", new double[]{offsetX, offsetY});
	}

	@Override
	public void applyToState(ElementState elementState)
	{
		AffineTransform lineMatrix = elementState.textState.getLineMatrix();
		lineMatrix.translate(offsetX, offsetY);
		elementState.textState.setLineMatrix(lineMatrix);
	}

	public Operation copy()
	{
		return new TextMoveOperator(offsetX, offsetY);
	}

	public String getOperator()
	{
		return "Td";
	}

	public void negate()
	{
		offsetY = -offsetY;
	}
}
