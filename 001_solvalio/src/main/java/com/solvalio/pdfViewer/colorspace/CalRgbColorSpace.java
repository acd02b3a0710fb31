package com.solvalio.pdfViewer.colorspace;

/**
 * CalRGB: each component raised to its gamma, then the 3x3 matrix [XA YA ZA XB YB ZB XC YC ZC].
 */
public class CalRgbColorSpace extends CieColorSpace
{
	private final float[] gamma;
	private final float[] matrix;

	public CalRgbColorSpace(float[] whitePoint, float[] gamma, float[] matrix)
	{
		super(whitePoint);
		this.gamma = gamma;
		this.matrix = matrix;
	}

	public int getNumComponents()
	{
		return 3;
	}

	public String getName()
	{
		return "CalRGB";
	}

	public float[] toRgb(float[] c)
	{
		double a = Math.pow(clamp(c[0]), gamma[0]);
		double b = Math.pow(clamp(c[1]), gamma[1]);
		double cc = Math.pow(clamp(c[2]), gamma[2]);
		// The matrix is read by columns, so A alone (B and C at 0) gives (XA, YA, ZA) scaled by
		// A^gammaA.
		return xyzToRgb(matrix[0] * a + matrix[3] * b + matrix[6] * cc,
				matrix[1] * a + matrix[4] * b + matrix[7] * cc,
				matrix[2] * a + matrix[5] * b + matrix[8] * cc);
	}
}
