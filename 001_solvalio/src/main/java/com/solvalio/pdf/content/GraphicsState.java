package com.solvalio.pdf.content;

import com.solvalio.pdf.composite.BlendFunction;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.awt.BasicStroke;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * The render-time graphics state that "q" saves and "Q" restores (the transform and clip live in
 * the Graphics2D and are saved by RenderContext).
 */
public class GraphicsState
{
	/**
	 * Unlike the other fields, the text state is copied, not shared, by copy().
	 */
	public TextState textState = new TextState();

	private PdfColor strokeColor = PdfColor.DEFAULT;
	private PdfColor fillColor = PdfColor.DEFAULT;
	private PdfColorSpace strokeColorSpace = DeviceGrayColorSpace.getInstance();
	private PdfColorSpace fillColorSpace = DeviceGrayColorSpace.getInstance();

	/**
	 * The defaults are the initial PDF state: width 1, butt caps, miter joins, miter limit 10.
	 */
	public float lineWidth = 1;
	public int lineCap = BasicStroke.CAP_BUTT;
	public int lineJoin = BasicStroke.JOIN_MITER;
	public float miterLimit = 10;
	/**
	 * Null means a solid line.
	 */
	public float[] dashArray;
	public float dashPhase;

	public float strokeAlpha = 1;
	public float fillAlpha = 1;
	/** The blend mode; null for Normal. */
	public BlendFunction blendMode;
	/** The soft mask as gray values (255 opaque) over softMaskBounds in device space; null for none. */
	public BufferedImage softMask;
	public Rectangle softMaskBounds;

	public PdfColor getStrokeColor()
	{
		return strokeColor;
	}

	public void setStrokeColor(PdfColor strokeColor)
	{
		this.strokeColor = strokeColor;
	}

	public PdfColor getFillColor()
	{
		return fillColor;
	}

	public void setFillColor(PdfColor fillColor)
	{
		this.fillColor = fillColor;
	}

	public PdfColorSpace getStrokeColorSpace()
	{
		return strokeColorSpace;
	}

	public void setStrokeColorSpace(PdfColorSpace strokeColorSpace)
	{
		this.strokeColorSpace = strokeColorSpace;
	}

	public PdfColorSpace getFillColorSpace()
	{
		return fillColorSpace;
	}

	public void setFillColorSpace(PdfColorSpace fillColorSpace)
	{
		this.fillColorSpace = fillColorSpace;
	}

	/**
	 * The pen of the state. A dash array that Java cannot draw (empty, all zero, or with a negative
	 * entry) gives a solid line, as PDF readers do.
	 */
	public BasicStroke getStroke()
	{
		float[] dash = dashArray;
		if (dash != null) {
			// A negative entry sets the sum back to 0, so the line is drawn solid; e.g. {3, 0}
			// keeps its dashes and {0, 0} is solid.
			float sum = 0;
			for (float d : dash) {
				if (d < 0) {
					sum = 0;
					break;
				}
				sum += d;
			}
			if (sum == 0)
				dash = null;
		}
		// BasicStroke throws IllegalArgumentException for a negative width or a miter limit below
		// 1, so both are brought into range here.
		return new BasicStroke(Math.abs(lineWidth), lineCap, lineJoin, Math.max(1f, miterLimit), dash, dashPhase);
	}

	/**
	 * The colours, spaces, dash array and soft mask are shared with the copy. They have to be
	 * replaced, never changed in place, or a "Q" would not undo the change.
	 */
	public GraphicsState copy()
	{
		GraphicsState s = new GraphicsState();
		s.textState = textState.copy();
		s.strokeColor = strokeColor;
		s.fillColor = fillColor;
		s.strokeColorSpace = strokeColorSpace;
		s.fillColorSpace = fillColorSpace;
		s.lineWidth = lineWidth;
		s.lineCap = lineCap;
		s.lineJoin = lineJoin;
		s.miterLimit = miterLimit;
		s.dashArray = dashArray;
		s.dashPhase = dashPhase;
		s.strokeAlpha = strokeAlpha;
		s.fillAlpha = fillAlpha;
		s.blendMode = blendMode;
		s.softMask = softMask;
		s.softMaskBounds = softMaskBounds;
		return s;
	}
}
