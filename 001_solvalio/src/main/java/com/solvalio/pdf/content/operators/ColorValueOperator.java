package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

/**
 * Sets the stroke ("SC"/"SCN") or fill ("sc"/"scn") colour as components of the current colour
 * space. "named" selects the N form on writing.
 */
public class ColorValueOperator extends ColorOperator implements ColorOperation
{
	private final float[] components;
	private final boolean stroking;
	private final boolean named;
	/**
	 * The space the components were last resolved in; getColorSpace returns it, so it is null
	 * until apply has run.
	 */
	private PdfColorSpace lastSpace;

	public ColorValueOperator(float[] components, boolean stroking, boolean named)
	{
		this.components = components;
		this.stroking = stroking;
		this.named = named;
	}

	public float[] getComponents()
	{
		return components;
	}

	public boolean isStroking()
	{
		return stroking;
	}

	/**
	 * The components are read in the colour space of the state at the time; the cached colour is
	 * dropped when that space is another than last time.
	 */
	public void apply(RenderContext g)
	{
		GraphicsState gs = g.getGraphicsState();
		PdfColorSpace space = stroking ? gs.getStrokeColorSpace() : gs.getFillColorSpace();
		// Compared by identity, so another instance of an equal space also drops the cached
		// colour.
		if (space != lastSpace) {
			cachedColor = null;
			lastSpace = space;
		}
		// Too few components (a malformed stream) are filled up with 0
		float[] comps = components;
		// Only short arrays are padded: one component in a three-component space gives {c, 0, 0}.
		// Extra components pass on as they are, and a null space skips padding.
		if (space != null && comps.length < space.getNumComponents())
			comps = java.util.Arrays.copyOf(comps, space.getNumComponents());
		if (stroking)
			gs.setStrokeColor(resolveColor(space, comps, g.getDisplayColorSpace()));
		else
			gs.setFillColor(resolveColor(space, comps, g.getDisplayColorSpace()));
	}

	public void applyToState(ElementState elementState)
	{
		// The array itself is stored, not a copy.
		if (stroking)
			elementState.strokeComponents = components;
		else
			elementState.fillComponents = components;
	}

	public PdfColorSpace getColorSpace()
	{
		return lastSpace;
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
		// The copy shares the components array with this operator.
		return new ColorValueOperator(components, stroking, named);
	}

	public String getOperator()
	{
		String op = named ? "scn" : "sc";
		return stroking ? op.toUpperCase() : op;
	}
}
