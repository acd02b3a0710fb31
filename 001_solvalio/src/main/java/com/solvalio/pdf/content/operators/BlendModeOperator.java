package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.composite.BlendFunction;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

/**
 * The blend mode of an ExtGState (BM). It exists only inside a "gs" operation, which writes the
 * resource name; so it writes nothing itself.
 */
public class BlendModeOperator implements GraphicsStateOperation
{
	private final BlendFunction blendMode;

	public BlendModeOperator(BlendFunction blendMode)
	{
		this.blendMode = blendMode;
	}

	public BlendFunction getBlendMode()
	{
		return blendMode;
	}

	public void apply(RenderContext g)
	{
		// A null mode paints as Normal.
		g.getGraphicsState().blendMode = blendMode;
	}

	public void applyToState(ElementState elementState)
	{
		elementState.blendMode = blendMode;
	}

	/**
	 * "BM" is an ExtGState key, not a content operator, so writing it here would put a stray
	 * operator in the stream.
	 */
	public void write(ContentWriter contentWriter)
	{
	}

	public Operation copy()
	{
		return new BlendModeOperator(blendMode);
	}

	public String getOperator()
	{
		return "BM";
	}
}
