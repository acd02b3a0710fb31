package com.solvalio.pdf.content.operators;

/**
 * Sets the line width ("w").
 */
public class LineWidthOperation extends LineStyleOperator
{
	public LineWidthOperation(float width)
	{
		super("w", width);
	}

	public Operation copy()
	{
		// Overridden so that the copy is still a LineWidthOperation.
		return new LineWidthOperation(value);
	}
}
