package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

/**
 * Sets overprinting (the OP, op and OPM entries of an ExtGState); rendering on screen does not
 * simulate it.
 */
public class OverprintOperator implements GraphicsStateOperation
{
	private final boolean stroke;
	private final boolean fill;
	private final int mode;

	/**
	 * @param stroke OP
	 * @param fill op (OP where the ExtGState has no op)
	 * @param mode OPM
	 */
	public OverprintOperator(boolean stroke, boolean fill, int mode)
	{
		this.stroke = stroke;
		this.fill = fill;
		this.mode = mode;
	}

	/**
	 * Only recorded here; apply leaves the rendering unchanged.
	 */
	public void applyToState(ElementState elementState)
	{
		elementState.overprint = this;
	}

	public void apply(RenderContext g)
	{
	}

	/**
	 * Writes nothing: the settings come from an ExtGState, not from an operator of their own.
	 */
	public void write(ContentWriter contentWriter)
	{
	}

	public Operation copy()
	{
		return new OverprintOperator(stroke, fill, mode);
	}

	public String getOperator()
	{
		// The name is "OP" even where only op or OPM is set.
		return "OP";
	}
}
