package com.solvalio.pdfViewer.colorspace;

/**
 * Lab: L* 0..100, a* and b* within Range [amin amax bmin bmax].
 */
public class LabColorSpace extends CieColorSpace
{
	private final float[] range;

	public LabColorSpace(float[] whitePoint, float[] range)
	{
		super(whitePoint);
		this.range = range;
	}

	public int getNumComponents()
	{
		return 3;
	}

	public String getName()
	{
		return "Lab";
	}

	/**
	 * L* 0 and a*, b* 0 clamped into the range.
	 */
	public float[] getDefaultComponents()
	{
		// Example: Range -50 50 10 60 gives 0 0 10, as 0 lies below bmin.
		return new float[]{0, Math.max(range[0], Math.min(range[1], 0)), Math.max(range[2], Math.min(range[3], 0))};
	}

	public float[] toRgb(float[] c)
	{
		double l = Math.max(0, Math.min(100, c[0]));
		double a = Math.max(range[0], Math.min(range[1], c[1]));
		double b = Math.max(range[2], Math.min(range[3], c[2]));
		// L* 100 gives m = 1, so Y equals the white point's Y.
		double m = (l + 16) / 116;
		double lx = m + a / 500;
		double lz = m - b / 200;
		return xyzToRgb(whitePoint[0] * g(lx), whitePoint[1] * g(m), whitePoint[2] * g(lz));
	}

	private static double g(double x)
	{
		// Cube above 6/29, a line below; both meet at 6/29, about 0.00886, so the curve stays
		// continuous.
		return x >= 6.0 / 29 ? x * x * x : 108.0 / 841 * (x - 4.0 / 29);
	}
}
