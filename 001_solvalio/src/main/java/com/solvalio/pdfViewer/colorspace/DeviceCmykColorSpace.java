package com.solvalio.pdfViewer.colorspace;

/**
 * DeviceCMYK. Colours are shown with the PDF conversion red = 1 - min(1, cyan + black), and so on
 * for green and blue; conversions into CMYK use the installed CMYK output profile, where there is
 * one (getJavaColorSpace).
 */
public class DeviceCmykColorSpace extends DeviceColorSpace
{
	private static final DeviceCmykColorSpace INSTANCE = new DeviceCmykColorSpace();

	/**
	 * One shared instance; it holds no state.
	 */
	public static DeviceCmykColorSpace getInstance()
	{
		return INSTANCE;
	}

	public int getNumComponents()
	{
		return 4;
	}

	public int getType()
	{
		return java.awt.color.ColorSpace.TYPE_CMYK;
	}

	public String getName()
	{
		return "DeviceCMYK";
	}

	/**
	 * Black is 1 in K, so the initial colour is 0 0 0 1.
	 */
	public float[] getDefaultComponents()
	{
		return new float[]{0, 0, 0, 1};
	}

	public float[] toRgb(float[] c)
	{
		float k = c[3];
		// Example: cyan 0.2 and black 0.5 give red 1 - 0.7 = 0.3; sums above 1 give 0.
		return new float[]{1 - Math.min(1, c[0] + k), 1 - Math.min(1, c[1] + k), 1 - Math.min(1, c[2] + k)};
	}

	/**
	 * The profile for showing CMYK colours: none (see above), so null.
	 */
	/**
	 * The colour space of the installed CMYK output profile (see CmykColorConverter), or null
	 * where none is installed.
	 */
	@Override
	public java.awt.color.ColorSpace getJavaColorSpace()
	{
		return com.solvalio.pdfViewer.color.CmykColorConverter.getInstance().getColorSpace();
	}

	public java.awt.color.ICC_ColorSpace getIccColorSpace()
	{
		// No embedded profile, so null even where getJavaColorSpace finds an output profile.
		return null;
	}
}
