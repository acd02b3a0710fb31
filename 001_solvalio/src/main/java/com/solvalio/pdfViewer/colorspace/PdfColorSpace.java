package com.solvalio.pdfViewer.colorspace;

import com.solvalio.pdf.PDFException;

import java.awt.color.ColorSpace;

/**
 * A PDF colour space: turns the colour components of a content stream or image into sRGB.
 */
public abstract class PdfColorSpace
{
	public abstract int getNumComponents();

	/**
	 * The PDF family name, e.g. "DeviceRGB" or "Indexed".
	 */
	public abstract String getName();

	/**
	 * Components in 0..1 (or the space's own range) to sRGB components in 0..1.
	 */
	public abstract float[] toRgb(float[] components);

	/**
	 * The device space this space is; null for all but DeviceGray, DeviceRGB and DeviceCMYK.
	 */
	public DeviceColorSpace getDeviceColorSpace()
	{
		return null;
	}

	/**
	 * The initial colour that "cs"/"CS" set: 0 in every component.
	 */
	public float[] getDefaultComponents()
	{
		return new float[getNumComponents()];
	}

	/**
	 * CIE XYZ (D50, as java.awt.color.ColorSpace uses it), through sRGB.
	 */
	public float[] toCieXyz(float[] components) throws PDFException
	{
		return ColorSpace.getInstance(ColorSpace.CS_sRGB).toCIEXYZ(toRgb(components));
	}

	static float clamp(float v)
	{
		return v < 0 ? 0 : (v > 1 ? 1 : v);
	}
}
