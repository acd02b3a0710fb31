package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;

/**
 * Sets one pen parameter: line width "w", cap "J", join "j" or miter limit "M".
 */
public class LineStyleOperator implements Operation
{
	protected final String operator;
	protected final float value;

	public LineStyleOperator(String operator, float value)
	{
		this.operator = operator;
		this.value = value;
	}

	/**
	 * PDF caps and joins 0, 1, 2 (butt/round/square, miter/round/bevel) are mapped to Java's.
	 */
	public void apply(RenderContext g)
	{
		GraphicsState gs = g.getGraphicsState();
		// An operator other than these four leaves the state unchanged.
		switch (operator) {
		case "w":
			gs.lineWidth = value;
			break;
		case "J":
			// Out-of-range values clamp and fractions truncate: 3 gives a square cap, -1 butt, 1.7
			// round.
			gs.lineCap = new int[]{java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.CAP_SQUARE}[Math.max(0, Math.min(2, (int) value))];
			break;
		case "j":
			gs.lineJoin = new int[]{java.awt.BasicStroke.JOIN_MITER, java.awt.BasicStroke.JOIN_ROUND, java.awt.BasicStroke.JOIN_BEVEL}[Math.max(0, Math.min(2, (int) value))];
			break;
		case "M":
			gs.miterLimit = value;
			break;
		}
	}

	public void write(ContentWriter contentWriter)
	{
		// Caps and joins are written truncated, so 1.7 is written as 1.
		if (operator.equals("J") || operator.equals("j"))
			contentWriter.writeInteger(operator, (int) value);
		else
			contentWriter.writeNumber(operator, value);
	}

	public Operation copy()
	{
		return new LineStyleOperator(operator, value);
	}

	public String getOperator()
	{
		return operator;
	}

	public float getValue()
	{
		return value;
	}
}
