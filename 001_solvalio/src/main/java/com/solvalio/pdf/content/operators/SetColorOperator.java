package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.awt.Color;

/**
 * Sets a device colour with its space: "g"/"G" for one component, "rg"/"RG" for three, "k"/"K" for four.
 * Without components the colour's RGB components are used.
 */
public class SetColorOperator extends ColorOperator
{
	private final Color color;
	private final float[] components;
	private final boolean stroking;

	public SetColorOperator(Color color, float[] components, boolean stroking)
	{
		this.color = color;
		// Without components, the colour's RGB (black for a null colour) gives three, so the
		// operator becomes "rg"/"RG".
		this.components = components != null ? components : (color != null ? color : Color.black).getRGBColorComponents(null);
		this.stroking = stroking;
	}

	public boolean isStroking()
	{
		return stroking;
	}

	private PdfColorSpace getColorSpace()
	{
		// The count alone picks the space: 1 gives gray, 4 gives CMYK, and any other count (0, 2,
		// 5) gives RGB.
		if (components.length == 1)
			return DeviceGrayColorSpace.getInstance();
		if (components.length == 4)
			return DeviceCmykColorSpace.getInstance();
		return DeviceRgbColorSpace.getInstance();
	}

	public void apply(RenderContext g)
	{
		GraphicsState gs = g.getGraphicsState();
		PdfColorSpace space = getColorSpace();
		if (stroking) {
			// Unlike ColorValueOperator, this replaces the current colour space as well as the
			// colour.
			gs.setStrokeColorSpace(space);
			gs.setStrokeColor(resolveColor(space, components, g.getDisplayColorSpace()));
		} else {
			gs.setFillColorSpace(space);
			gs.setFillColor(resolveColor(space, components, g.getDisplayColorSpace()));
		}
	}

	public void applyToState(ElementState elementState)
	{
		// The array itself is stored; copy clones it.
		if (stroking)
			elementState.strokeComponents = components;
		else
			elementState.fillComponents = components;
	}

	public void write(ContentWriter contentWriter)
	{
		double[] d = new double[components.length];
		for (int i = 0; i < d.length; i++)
			d[i] = components[i];
		contentWriter.writeNumbers(getOperator(), d);
	}

	public Operation copy()
	{
		return new SetColorOperator(color, components.clone(), stroking);
	}

	public String getOperator()
	{
		// Must choose as getColorSpace does, so that a written operator reads back with the same
		// space.
		String op = components.length == 1 ? "g" : components.length == 4 ? "k" : "rg";
		return stroking ? op.toUpperCase() : op;
	}
}
