package com.solvalio.pdfViewer.colorspace;

/**
 * CalGray: A^Gamma scaled by the white point.
 */
public class CalGrayColorSpace extends CieColorSpace
{
	private final float gamma;

	public CalGrayColorSpace(float[] whitePoint, float gamma)
	{
		super(whitePoint);
		this.gamma = gamma;
	}

	public int getNumComponents()
	{
		return 1;
	}

	public String getName()
	{
		return "CalGray";
	}

	public float[] toRgb(float[] c)
	{
		// An in-range component of 0.5 with gamma 2.2 scales the white point by 0.5^2.2, about
		// 0.218.
		double ag = Math.pow(clamp(c[0]), gamma);
		return xyzToRgb(whitePoint[0] * ag, whitePoint[1] * ag, whitePoint[2] * ag);
	}
}
