/*
 * Holds one alpha value for either stroking or non-stroking painting, chosen once in the
 * constructor. apply pushes the value into the render context. applyToState records this operator
 * itself in the element state's stroke or fill alpha slot. getOperator reports CA for stroking and
 * ca otherwise.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

public class AlphaOperator implements GraphicsStateOperation
{
	private boolean stroking;
	private float alpha;

	/**
	 * The first argument becomes the alpha value, and the second picks stroke (true) or fill
	 * (false).
	 */
	public AlphaOperator(float offset, boolean alphaStroke)
	{
		alpha = offset;
		stroking = alphaStroke;
	}

	public void apply(RenderContext g)
	{
		if (stroking)
			g.setStrokeAlpha(alpha);
		else
			g.setFillAlpha(alpha);
	}

	public void write(ContentWriter contentWriter)
	{
		
	}

	public Operation copy()
	{
		return new AlphaOperator(alpha, stroking);
	}

	public float getAlpha()
	{
		return alpha;
	}

	/** The same as getAlpha, under the name the transparency checks use. */
	public float getValue()
	{
		return alpha;
	}

	public boolean isStroking()
	{
		return stroking;
	}
	
	/**
	 * The state keeps the operator object rather than a bare number, so readers of the state reach
	 * both the value and its stroking flag.
	 */
	public void applyToState(ElementState elementState)
	{
		if (stroking) {
			elementState.strokeAlpha = this;
		} else {
			elementState.fillAlpha = this;
		}
	}

	public String getOperator()
	{
		if (stroking)
			return "CA";
		else
			return "ca";
	}
}
