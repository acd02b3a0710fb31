package com.solvalio.pdfViewer.colorspace;

/**
 * DeviceRGB, taken as sRGB.
 */
public class DeviceRgbColorSpace extends DeviceColorSpace
{
	/**
	 * One shared instance; it holds no state.
	 */
	private static final DeviceRgbColorSpace INSTANCE = new DeviceRgbColorSpace();

	public static DeviceRgbColorSpace getInstance()
	{
		return INSTANCE;
	}

	public int getNumComponents()
	{
		return 3;
	}

	public int getType()
	{
		return java.awt.color.ColorSpace.TYPE_RGB;
	}

	public String getName()
	{
		return "DeviceRGB";
	}

	public float[] toRgb(float[] components)
	{
		// Each component is clamped on its own: 1.2 0.5 -0.1 shows as 1 0.5 0.
		return new float[]{clamp(components[0]), clamp(components[1]), clamp(components[2])};
	}

	public java.awt.color.ColorSpace getJavaColorSpace()
	{
		// DeviceRGB is taken as sRGB, so this matches toRgb.
		return java.awt.color.ColorSpace.getInstance(java.awt.color.ColorSpace.CS_sRGB);
	}
}
