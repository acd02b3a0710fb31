package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;

/**
 * Saves the graphics state ("q").
 */
public class SaveStateOperator implements Operation
{
	public void apply(RenderContext g)
	{
		// Each "q" needs a later "Q" so that saves and restores stay balanced.
		g.saveState();
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeOperator("q");
	}

	public Operation copy()
	{
		return new SaveStateOperator();
	}

	public String getOperator()
	{
		return "q";
	}
}
