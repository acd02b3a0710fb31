/*
 * Moves text to the start of the next line in both the live graphics state and the element state,
 * and writes T*. It has no arguments, so copy makes a fresh instance and negate changes nothing.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

public class NextLineOperator implements TextOperation
{
	public void apply(RenderContext g)
	{
		g.getGraphicsState().textState.nextLine();
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeOperator("T*");
	}

	public void applyToState(ElementState elementState)
	{
		elementState.textState.nextLine();
	}

	
	public Operation copy()
	{
		return new NextLineOperator();
	}

	public String getOperator()
	{
		return "T*";
	}

	public void negate()
	{
	}
}
