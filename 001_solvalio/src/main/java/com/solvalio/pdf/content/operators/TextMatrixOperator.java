package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

import java.awt.geom.AffineTransform;

/**
 * Sets the text and line matrices ("Tm").
 */
public class TextMatrixOperator implements TextOperation
{
	protected AffineTransform matrix;

	public TextMatrixOperator(AffineTransform matrix)
	{
		this.matrix = matrix;
	}

	public void apply(RenderContext g)
	{
		// A copy is set, so moving the state's matrices leaves this operator's matrix as it is.
		g.getGraphicsState().textState.setLineMatrix(new AffineTransform(matrix));
	}

	public void applyToState(ElementState elementState)
	{
		elementState.textState.setLineMatrix(new AffineTransform(matrix));
	}

	public void write(ContentWriter contentWriter)
	{
		double[] m = new double[6];
		// getMatrix gives a, b, c, d, e, f, the order of the "Tm" operands.
		matrix.getMatrix(m);
		contentWriter.writeNumbers("Tm", m);
	}

	public Operation copy()
	{
		return new TextMatrixOperator(new AffineTransform(matrix));
	}

	public String getOperator()
	{
		return "Tm";
	}

	/**
	 * Mirrors the matrix in y, as the vertical offset of "Td" flips: b, c and f change sign.
	 */
	public void negate()
	{
		// Translation (10, 700) becomes (10, -700); a and d keep their sign.
		matrix = new AffineTransform(matrix.getScaleX(), -matrix.getShearY(), -matrix.getShearX(), matrix.getScaleY(), matrix.getTranslateX(), -matrix.getTranslateY());
	}
}
