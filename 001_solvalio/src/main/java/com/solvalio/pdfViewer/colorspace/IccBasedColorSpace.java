package com.solvalio.pdfViewer.colorspace;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;

/**
 * ICCBased: the profile embedded in the document, through Java's colour management.
 */
public class IccBasedColorSpace extends PdfColorSpace
{
	private final ICC_ColorSpace iccSpace;
	private final PdfColorSpace alternate;

	public IccBasedColorSpace(ICC_ColorSpace iccSpace, PdfColorSpace alternate)
	{
		this.iccSpace = iccSpace;
		this.alternate = alternate;
	}

	public int getNumComponents()
	{
		return iccSpace.getNumComponents();
	}

	public String getName()
	{
		return "ICCBased";
	}

	/**
	 * toRgb does not use the alternate; callers that want it read it here.
	 */
	public PdfColorSpace getAlternate()
	{
		return alternate;
	}

	/**
	 * Components are clamped into the profile's range first.
	 */
	public float[] toRgb(float[] c)
	{
		float[] in = new float[iccSpace.getNumComponents()];
		for (int i = 0; i < in.length; i++)
			in[i] = Math.max(iccSpace.getMinValue(i), Math.min(iccSpace.getMaxValue(i), i < c.length ? c[i] : 0));
		return iccSpace.toRGB(in);
	}

	public float[] toCieXyz(float[] c)
	{
		// Unlike toRgb, components are passed on unclamped.
		return iccSpace.toCIEXYZ(c);
	}

	public ICC_ColorSpace getIccColorSpace()
	{
		return iccSpace;
	}

	public ColorSpace getJavaColorSpace()
	{
		return iccSpace;
	}
}
