package com.solvalio.pdfViewer.colorspace;

/**
 * Base of the CIE-based spaces (CalGray, CalRGB, Lab): CIE XYZ relative to the space's white
 * point, scaled to the D65 white of sRGB, then the sRGB matrix and transfer curve.
 */
public abstract class CieColorSpace extends PdfColorSpace
{
	protected final float[] whitePoint;

	protected CieColorSpace(float[] whitePoint)
	{
		this.whitePoint = whitePoint;
	}

	/**
	 * The white point needs three entries; its own XYZ maps to D65 and comes out as r = g = b
	 * close to 1.
	 */
	protected float[] xyzToRgb(double x, double y, double z)
	{
		// Von Kries scaling of the space's white onto D65
		x = x * 0.9505 / whitePoint[0];
		y = y / whitePoint[1];
		z = z * 1.089 / whitePoint[2];
		double r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
		double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
		double b = 0.0557 * x - 0.2040 * y + 1.0570 * z;
		return new float[]{encode(r), encode(g), encode(b)};
	}

	private static float encode(double c)
	{
		// Values up to 0.0031308 scale linearly, larger ones take the 1/2.4 power: linear 0.5
		// encodes to about 0.735.
		c = c <= 0.0031308 ? 12.92 * c : 1.055 * Math.pow(c, 1 / 2.4) - 0.055;
		return clamp((float) c);
	}
}
