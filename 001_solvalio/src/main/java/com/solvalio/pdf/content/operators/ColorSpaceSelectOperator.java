package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ColorSpaceState;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

/**
 * Selects a device colour space and a colour in one: "G"/"g" gray, "RG"/"rg" RGB, "K"/"k" CMYK.
 * The space is the resources' DefaultGray/DefaultRGB/DefaultCMYK where they have one.
 */
public class ColorSpaceSelectOperator extends ColorOperator implements ColorOperation
{
	private final PdfColorSpace colorSpace;
	private final float[] components;
	private final boolean stroking;

	public ColorSpaceSelectOperator(PdfColorSpace colorSpace, float[] components, boolean stroking)
	{
		this.colorSpace = colorSpace;
		this.components = components;
		this.stroking = stroking;
	}

	public float[] getComponents()
	{
		return components;
	}

	public boolean isStroking()
	{
		return stroking;
	}

	public PdfColorSpace getColorSpace()
	{
		return colorSpace;
	}

	public void apply(RenderContext g)
	{
		GraphicsState gs = g.getGraphicsState();
		if (stroking) {
			gs.setStrokeColorSpace(colorSpace);
			// The space and the colour are set together, since one operator selects both.
			gs.setStrokeColor(resolveColor(colorSpace, components, g.getDisplayColorSpace()));
		} else {
			gs.setFillColorSpace(colorSpace);
			gs.setFillColor(resolveColor(colorSpace, components, g.getDisplayColorSpace()));
		}
	}

	public void applyToState(ElementState elementState)
	{
		// The family comes from the number of components (3 for RGB, 4 for CMYK, anything else
		// gray), because the space may be a Default space standing in.
		String family = components.length == 3 ? "DeviceRGB" : components.length == 4 ? "DeviceCMYK" : "DeviceGray";
		ColorSpaceState css = new ColorSpaceState(colorSpace, new PdfName(family));
		if (stroking) {
			elementState.strokeColorSpace = css;
			// The components array is shared with the operator, not copied.
			elementState.strokeComponents = components;
		} else {
			elementState.fillColorSpace = css;
			elementState.fillComponents = components;
		}
	}

	public void write(ContentWriter contentWriter)
	{
		// writeNumbers takes doubles, so the components are widened one by one.
		double[] d = new double[components.length];
		for (int i = 0; i < d.length; i++)
			d[i] = components[i];
		contentWriter.writeNumbers(getOperator(), d);
	}

	public Operation copy()
	{
		// The copy shares the components array and the colour space with this operator.
		return new ColorSpaceSelectOperator(colorSpace, components, stroking);
	}

	public String getOperator()
	{
		// The space may be a DefaultRGB (etc.) standing in for the device space; the number of
		// components tells the family.
		String op = components.length == 3 ? "rg" : components.length == 4 ? "k" : "g";
		// Stroking uses the upper-case form, e.g. "rg" becomes "RG".
		return stroking ? op.toUpperCase() : op;
	}
}
