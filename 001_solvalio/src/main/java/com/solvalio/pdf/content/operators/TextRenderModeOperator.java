/*
 * Sets the text render mode in both the live text state and the element state, and writes it with
 * Tr; negate has no effect.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

public class TextRenderModeOperator implements TextOperation
{
	protected int renderMode;

	public TextRenderModeOperator(int mode)
	{
		// The mode is stored as given, with no range check.
		renderMode = mode;
	}

	public void apply(RenderContext g)
	{
		g.getGraphicsState().textState.renderMode = renderMode;
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeInteger("Tr", renderMode);
	}

	public void applyToState(ElementState elementState)
	{
		elementState.textState.renderMode = renderMode;
	}

	public int getRenderMode()
	{
		return renderMode;
	}

	public int setRenderMode(int renderMode)
	{
		// Returns the newly stored mode, which is the value of the assignment.
		return this.renderMode = renderMode;
	}
	
	public Operation copy()
	{
		return new TextRenderModeOperator(renderMode);
	}

	public String getOperator()
	{
		return "Tr";
	}

	public void negate()
	{
	}

}
