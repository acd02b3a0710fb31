/*
 * Sets the stroking or non-stroking colour space and resets the colour to that space's default
 * components. apply resolves the colour through the inherited cache and stores both the space and
 * the colour in the graphics state. applyToState records the space together with its source
 * resource and components. write emits CS or cs with the resource written as a name or an array.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ColorSpaceState;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

public class ColorSpaceOperator extends ColorOperator implements ColorOperation
{
	protected PdfColorSpace colorSpace;
	

	/**
	 * The resource object the space came from, kept for writing back; write handles a PdfArray or
	 * a PdfName and writes nothing for any other type.
	 */
	private PdfObject colorSpaceResource;

	protected boolean stroking;

	private float[] components;

	public ColorSpaceOperator(PdfColorSpace s, PdfObject csResource, boolean isStroke)
	{
		colorSpace = s;
		stroking = isStroke;
		colorSpaceResource = csResource;
		// Starting from the space's defaults means applying this operator also sets the current
		// colour to the space's initial value.
		components = colorSpace.getDefaultComponents();
	}

	public void apply(RenderContext g)
	{
		GraphicsState ps = g.getGraphicsState();
		// The colour is resolved on every apply, but resolveColor returns the cached one while the
		// display colour space is unchanged.
		PdfColor color = resolveColor(colorSpace, components, g.getDisplayColorSpace());
		if (stroking) {
			ps.setStrokeColorSpace(colorSpace);
			ps.setStrokeColor(color);
		} else {
			ps.setFillColorSpace(colorSpace);
			ps.setFillColor(color);
		}

	}

	public void write(ContentWriter contentWriter)
	{
		try {
			if (stroking) {
				if (colorSpaceResource instanceof PdfArray) {
					contentWriter.writeArray("CS", (PdfArray) colorSpaceResource);
				} else if (colorSpaceResource instanceof PdfName) {
					contentWriter.writeName("CS", (PdfName) colorSpaceResource);
				}
			} else {
				if (colorSpaceResource instanceof PdfArray) {
					contentWriter.writeArray("cs", (PdfArray) colorSpaceResource);
				} else if (colorSpaceResource instanceof PdfName) {
					contentWriter.writeName("cs", (PdfName) colorSpaceResource);
				}
			}
		} catch (PDFException e) {		
			// A write failure is logged and not rethrown.
			ErrorLogger.log(e);
		}
	}


	public boolean isStroking()
	{
		return stroking;
	}

	public void applyToState(ElementState elementState)
	{
		if (isStroking()) {
			// A new state object pairs the space with its resource; the components array is shared
			// with this operator, not copied.
			elementState.strokeColorSpace = new ColorSpaceState(colorSpace, colorSpaceResource);
			elementState.strokeComponents = components;
		} else {
			elementState.fillColorSpace = new ColorSpaceState(colorSpace, colorSpaceResource);
			elementState.fillComponents = components;
		}
	}

	
	public Operation copy()
	{
		// The copy rebuilds its components from the colour space defaults and starts with no
		// cached colour.
		return new ColorSpaceOperator(colorSpace, colorSpaceResource, stroking);
	}

	@Override
	public PdfColorSpace getColorSpace()
	{
		return colorSpace;
	}
	
	public String getOperator()
	{
		if (stroking)
			return "CS";
		else
			return "cs";
	}

	public PdfObject getColorSpaceResource()
	{
		return colorSpaceResource;
	}
}
