/*
 * Sets the stroking or non-stroking colour to a PdfColor taken from a named resource. Applying it
 * puts that colour into the graphics state or the element state. Writing emits the stored operator
 * name with the resource name as its operand. The operator name comes from the caller and is not
 * derived from the stroking flag.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfName;

public class ResourceSetOperator implements GraphicsStateOperation
{
	private PdfColor resource;
	private boolean stroking;
	private String operatorName;
	private String resourceName;

	public ResourceSetOperator(PdfColor pattern, boolean isStroke, String name, String resourceName)
	{
		resource = pattern;
		stroking = isStroke;
		operatorName = name;
		this.resourceName = resourceName;
	}

	public void applyToState(ElementState elementState)
	{
		if (stroking)
			elementState.strokeColor = resource;
		else
			elementState.fillColor = resource;
	}
	
	public void apply(RenderContext g)
	{
		if (stroking)
			g.getGraphicsState().setStrokeColor(resource);
		else
			g.getGraphicsState().setFillColor(resource);
	}

	public void write(ContentWriter contentWriter)
	{
		// Only the resource name is written, not the resolved colour.
		contentWriter.writeName(operatorName, new PdfName(resourceName));
	}

	public Operation copy()
	{
		// The copy shares the same colour object.
		return new ResourceSetOperator(resource, stroking, operatorName, resourceName);
	}

	public String getOperator()
	{
		return operatorName;
	}

	public PdfColor getResource()
	{
		return resource;
	}

	public String getResourceName()
	{
		return resourceName;
	}

}
