package com.solvalio.pdf.content.operators.state;

import com.solvalio.pdf.composite.BlendFunction;
import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.TextState;
import com.solvalio.pdf.content.operators.AlphaOperator;
import com.solvalio.pdf.content.operators.ExtGStateOperator;
import com.solvalio.pdf.content.operators.HalftoneOperator;
import com.solvalio.pdf.content.operators.OverprintOperator;
import com.solvalio.pdf.content.operators.SoftMaskOperator;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * The graphics state as content is walked without painting: each GraphicsStateOperation records
 * itself here. The transform maps user space to page space; a null clip means no clip.
 */
public class ElementState
{
	public AffineTransform transform = new AffineTransform();
	public Shape clip;
	public TextState textState = new TextState();

	public PdfColor strokeColor = PdfColor.DEFAULT;
	public PdfColor fillColor = PdfColor.DEFAULT;
	public ColorSpaceState strokeColorSpace;
	public ColorSpaceState fillColorSpace;
	public float[] strokeComponents;
	public float[] fillComponents;

	public AlphaOperator strokeAlpha;
	public AlphaOperator fillAlpha;
	public SoftMaskOperator softMask;
	/** The blend mode (BM) of the last ExtGState that set one; null for Normal. */
	public BlendFunction blendMode;
	/** The overprinting of the last ExtGState that set it; null for none. */
	public OverprintOperator overprint;
	/** The halftone of the last ExtGState that set one; null for the default. */
	public HalftoneOperator halftone;
	/** The last ExtGState ("gs") of this content; null for none. */
	public ExtGStateOperator localState;
	/** The ExtGState in force where this content (a form or pattern) was drawn; null for none. */
	public ExtGStateOperator parentState;

	public float[] dashArray;
	public float dashPhase;

	public double glyphWidth;
	public Rectangle2D glyphBoundingBox;

	public float getStrokeAlpha()
	{
		return strokeAlpha == null ? 1f : strokeAlpha.getAlpha();
	}

	public float getFillAlpha()
	{
		return fillAlpha == null ? 1f : fillAlpha.getAlpha();
	}

	/**
	 * A copy for "q"; the transform and text state are copied, the rest is shared.
	 */
	public ElementState copy()
	{
		ElementState s = new ElementState();
		s.transform = new AffineTransform(transform);
		s.clip = clip;
		s.textState = textState.copy();
		s.strokeColor = strokeColor;
		s.fillColor = fillColor;
		s.strokeColorSpace = strokeColorSpace;
		s.fillColorSpace = fillColorSpace;
		s.strokeComponents = strokeComponents;
		s.fillComponents = fillComponents;
		s.strokeAlpha = strokeAlpha;
		s.fillAlpha = fillAlpha;
		s.softMask = softMask;
		s.blendMode = blendMode;
		s.overprint = overprint;
		s.halftone = halftone;
		s.localState = localState;
		s.parentState = parentState;
		s.dashArray = dashArray;
		s.dashPhase = dashPhase;
		s.glyphWidth = glyphWidth;
		s.glyphBoundingBox = glyphBoundingBox;
		return s;
	}

	/**
	 * The render state the element paints with (text state, colours, alphas, dash), as text
	 * extraction reads it.
	 */
	public GraphicsState toGraphicsState()
	{
		GraphicsState g = new GraphicsState();
		g.textState = textState.copy();
		g.setStrokeColor(strokeColor);
		g.setFillColor(fillColor);
		if (strokeColorSpace != null)
			g.setStrokeColorSpace(strokeColorSpace.colorSpace);
		if (fillColorSpace != null)
			g.setFillColorSpace(fillColorSpace.colorSpace);
		g.strokeAlpha = getStrokeAlpha();
		g.fillAlpha = getFillAlpha();
		g.dashArray = dashArray;
		g.dashPhase = dashPhase;
		return g;
	}
}
