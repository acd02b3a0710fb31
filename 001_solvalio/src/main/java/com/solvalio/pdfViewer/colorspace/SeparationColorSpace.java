package com.solvalio.pdfViewer.colorspace;

/**
 * Separation (one colorant) and DeviceN (several): the tint transform maps the tints into the
 * alternate space.
 */
public class SeparationColorSpace extends PdfColorSpace
{
	private final String[] colorants;
	private final PdfColorSpace alternate;
	private final PdfFunction tintTransform;
	private final boolean deviceN;

	public SeparationColorSpace(String[] colorants, PdfColorSpace alternate, PdfFunction tintTransform, boolean deviceN)
	{
		this.colorants = colorants;
		this.alternate = alternate;
		this.tintTransform = tintTransform;
		this.deviceN = deviceN;
	}

	public int getNumComponents()
	{
		// One component per colorant: always one for Separation.
		return colorants.length;
	}

	public String getName()
	{
		return deviceN ? "DeviceN" : "Separation";
	}

	public PdfColorSpace getAlternate()
	{
		return alternate;
	}

	/**
	 * Full tint, 1.0 in each colorant.
	 */
	public float[] getDefaultComponents()
	{
		float[] c = new float[colorants.length];
		java.util.Arrays.fill(c, 1f);
		return c;
	}

	/**
	 * The colorant "None" never marks: it gives white.
	 */
	public float[] toRgb(float[] c)
	{
		// Only Separation checks for None; a DeviceN still goes through its tint transform.
		if (!deviceN && "None".equals(colorants[0]))
			return new float[]{1, 1, 1};
		// The tint transform must give as many outputs as the alternate space has components.
		return alternate.toRgb(tintTransform.evaluate(c));
	}
}
