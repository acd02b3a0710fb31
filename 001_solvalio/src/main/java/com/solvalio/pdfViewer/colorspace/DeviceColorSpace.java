package com.solvalio.pdfViewer.colorspace;

/**
 * A device colour space: DeviceGray, DeviceRGB or DeviceCMYK.
 */
public abstract class DeviceColorSpace extends PdfColorSpace implements com.solvalio.pdfViewer.colorspaces.ResolvedColorSpace
{
	/**
	 * The family as a java.awt.color.ColorSpace type (TYPE_GRAY, TYPE_RGB, TYPE_CMYK).
	 */
	public abstract int getType();

	public DeviceColorSpace getDeviceColorSpace()
	{
		// Device spaces return themselves, so getDeviceColorSpace is non-null for them.
		return this;
	}

	public int getColorSpaceType()
	{
		return getType();
	}

	public String getSpaceName()
	{
		// "DeviceCMYK" gives "CMYK".
		return getName().substring("Device".length());
	}
}
