package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;

/**
 * Ends a marked-content sequence ("EMC"); it has no rendering effect.
 */
public class EndMarkedContentOperator implements Operation
{
	/**
	 * Marked content changes nothing that is painted, so there is nothing to apply.
	 */
	public void apply(RenderContext g)
	{
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeOperator("EMC");
	}

	public Operation copy()
	{
		return new EndMarkedContentOperator();
	}

	public String getOperator()
	{
		return "EMC";
	}
}
