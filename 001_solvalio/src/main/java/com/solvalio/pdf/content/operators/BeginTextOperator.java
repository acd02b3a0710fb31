package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

import java.awt.geom.AffineTransform;

/**
 * Begins a text object ("BT"): the text and line matrices become the identity.
 */
public class BeginTextOperator implements GraphicsStateOperation
{
	public void apply(RenderContext g)
	{
		// Each text object gets a new identity matrix, so no matrix is shared with the text object
		// before it. setLineMatrix resets the text matrix too.
		g.getGraphicsState().textState.setLineMatrix(new AffineTransform());
		// Clip outlines gathered by an earlier text object must not clip this one.
		g.getGraphicsState().textState.textClip = null;
	}

	public void applyToState(ElementState elementState)
	{
		elementState.textState.setLineMatrix(new AffineTransform());
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeOperator("BT");
	}

	public Operation copy()
	{
		return new BeginTextOperator();
	}

	public String getOperator()
	{
		return "BT";
	}
}
