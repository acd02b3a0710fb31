package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

import java.awt.geom.AffineTransform;

/**
 * Concatenates a matrix to the current transformation matrix ("cm").
 */
public class TransformOperator implements GraphicsStateOperation
{
	protected AffineTransform transform;

	public TransformOperator(AffineTransform transform)
	{
		this.transform = transform;
	}

	public AffineTransform getTransform()
	{
		return transform;
	}

	public void apply(RenderContext g)
	{
		g.graphics.transform(transform);
	}

	public void applyToState(ElementState elementState)
	{
		elementState.transform.concatenate(transform);
	}

	public void write(ContentWriter contentWriter)
	{
		double[] m = new double[6];
		transform.getMatrix(m);
		contentWriter.writeNumbers("cm", m);
	}

	public Operation copy()
	{
		return new TransformOperator(new AffineTransform(transform));
	}

	public String getOperator()
	{
		return "cm";
	}
}
