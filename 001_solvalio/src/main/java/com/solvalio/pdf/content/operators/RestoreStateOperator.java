package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;

/**
 * Restores the graphics state last saved ("Q").
 */
public class RestoreStateOperator implements Operation
{
	public void apply(RenderContext g)
	{
		// Must balance an earlier "q"; each "Q" undoes the most recent save.
		g.restoreState();
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeOperator("Q");
	}

	public Operation copy()
	{
		return new RestoreStateOperator();
	}

	public String getOperator()
	{
		return "Q";
	}
}
