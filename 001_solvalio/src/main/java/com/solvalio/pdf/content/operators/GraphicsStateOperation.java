package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.operators.state.ElementState;

/**
 * An operation that changes the graphics state; applyToState records the change in an
 * ElementState as content is walked without painting.
 */
public interface GraphicsStateOperation extends Operation
{
	/**
	 * Records the change only; nothing is painted and no RenderContext is needed.
	 */
	public void applyToState(ElementState elementState);
}
