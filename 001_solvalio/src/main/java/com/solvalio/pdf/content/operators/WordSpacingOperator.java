/*
 * Sets the extra space added at word gaps, storing it in both the live text state and the element
 * state and writing it with Tw. negate flips its sign, so a spacing of 2 becomes −2.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

public class WordSpacingOperator implements ParameterOperation
{
	protected double wordSpacing;

	public WordSpacingOperator (double d)
	{
		wordSpacing = d;
	}

	public void apply(RenderContext g)
	{
		g.getGraphicsState().textState.wordSpacing = wordSpacing;
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeNumber("Tw", wordSpacing);
	}

	public void applyToState(ElementState elementState)
	{
		elementState.textState.wordSpacing = wordSpacing;
	}

	
	public double getWordSpacing()
	{
		return wordSpacing;
	}

	public void setWordSpacing(double wordSpacing)
	{
		// Changes only this operator; states it was already applied to keep the old value.
		this.wordSpacing = wordSpacing;
	}

	public Operation copy()
	{
		return new WordSpacingOperator(wordSpacing);
	}

	public String getOperator()
	{
		return "Tw";
	}

	public void negate()
	{
		wordSpacing = -wordSpacing;
	}
}
