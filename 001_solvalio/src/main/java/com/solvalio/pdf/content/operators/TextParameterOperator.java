package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.TextState;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

/**
 * Sets one number of the text state: character spacing ("Tc"), horizontal scaling ("Tz"),
 * leading ("TL") or rise ("Ts").
 */
public class TextParameterOperator implements ParameterOperation
{
	protected final String operator;
	/**
	 * Not final, so negate can change it; write uses the current value.
	 */
	protected double value;

	public TextParameterOperator(String operator, double value)
	{
		this.operator = operator;
		this.value = value;
	}

	public void apply(RenderContext g)
	{
		set(g.getGraphicsState().textState);
	}

	public void applyToState(ElementState elementState)
	{
		set(elementState.textState);
	}

	private void set(TextState ts)
	{
		// An operator other than these four leaves the state unchanged.
		switch (operator) {
		case "Tc":
			ts.charSpacing = value;
			break;
		case "Tz":
			ts.horizontalScaling = value;
			break;
		case "TL":
			ts.leading = value;
			break;
		case "Ts":
			ts.rise = value;
			break;
		}
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeNumber(operator, value);
	}

	public Operation copy()
	{
		return new TextParameterOperator(operator, value);
	}

	public String getOperator()
	{
		return operator;
	}

	/**
	 * Flips the sign of a spacing, leading or rise; a horizontal scaling keeps it.
	 */
	public void negate()
	{
		// Tz is a percentage of width; for the others, 3 becomes -3.
		if (!operator.equals("Tz"))
			value = -value;
	}
}
