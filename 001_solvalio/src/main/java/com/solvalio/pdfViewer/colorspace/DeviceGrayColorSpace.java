package com.solvalio.pdfViewer.colorspace;

/**
 * DeviceGray: one component, 0 black to 1 white.
 */
public class DeviceGrayColorSpace extends DeviceColorSpace
{
	/**
	 * One shared instance; it holds no state.
	 */
	private static final DeviceGrayColorSpace INSTANCE = new DeviceGrayColorSpace();

	public static DeviceGrayColorSpace getInstance()
	{
		return INSTANCE;
	}

	public int getNumComponents()
	{
		return 1;
	}

	public int getType()
	{
		return java.awt.color.ColorSpace.TYPE_GRAY;
	}

	public String getName()
	{
		return "DeviceGray";
	}

	public float[] toRgb(float[] components)
	{
		// Out-of-range gray is clamped: 1.3 shows as white, -0.2 as black.
		float g = clamp(components[0]);
		return new float[]{g, g, g};
	}

	public java.awt.color.ColorSpace getJavaColorSpace()
	{
		// The java.awt gray space for the same single component.
		return java.awt.color.ColorSpace.getInstance(java.awt.color.ColorSpace.CS_GRAY);
	}
}
