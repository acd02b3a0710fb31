package com.solvalio.pdfViewer.colorspace;

import com.solvalio.pdf.PDFException;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;

/**
 * A PDF colour space: turns the colour components of a content stream or image into sRGB.
 */
public abstract class PdfColorSpace implements com.solvalio.pdfViewer.colorspaces.DefaultColorSpace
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
	 * The same as getDeviceColorSpace, under the name the transparency checks use.
	 */
	public DeviceColorSpace getDeviceSpace()
	{
		return getDeviceColorSpace();
	}

	/**
	 * As a Default colour space: the device space it still is, null where device independent.
	 */
	public Object getObject()
	{
		return getDeviceColorSpace();
	}

	/**
	 * The initial colour that "cs"/"CS" set: 0 in every component.
	 */
	public float[] getDefaultComponents()
	{
		// All zero; DeviceCMYK, Lab and Separation override it.
		return new float[getNumComponents()];
	}

	/**
	 * CIE XYZ (D50, as java.awt.color.ColorSpace uses it), through sRGB.
	 */
	public float[] toCieXyz(float[] components) throws PDFException
	{
		// Goes through toRgb, so the result is limited to the colours toRgb yields; IccBased
		// overrides it.
		return ColorSpace.getInstance(ColorSpace.CS_sRGB).toCIEXYZ(toRgb(components));
	}

	/**
	 * The java.awt colour space with the same components; null where Java has none.
	 */
	public ColorSpace getJavaColorSpace()
	{
		return null;
	}

	/**
	 * The component value of an image sample of at most max: scaled into 0..1.
	 */
	protected float sampleValue(int sample, float max)
	{
		// Example: bpc 4 gives max 15, so sample 6 gives 0.4.
		return sample / max;
	}

	/**
	 * The colour of the pixel at pixel index p of image samples (one int a component, bpc bits
	 * each), in sRGB.
	 */
	private float[] pixelToRgb(int[] samples, int p, float[] c, float max)
	{
		// c is reused for every pixel; its length is the components per pixel.
		for (int i = 0; i < c.length; i++)
			c[i] = sampleValue(samples[p * c.length + i], max);
		return toRgb(c);
	}

	private static byte toByte(float v)
	{
		// Rounded, not truncated: 0.5 gives 128.
		return (byte) Math.round(clamp(v) * 255);
	}

	/**
	 * Converts rows of image samples (one int a component, bpc bits each) into 8-bit RGB, three
	 * bytes a pixel, written from offset.
	 */
	public void toRgb(int[] samples, int width, int lines, int bpc, byte[] out, int offset)
	{
		// bpc 8 gives max 255, bpc 1 gives 1.
		float max = (1 << bpc) - 1;
		// Shared across pixels, so a toRgb that kept the array would see it change.
		float[] c = new float[getNumComponents()];
		// out needs 3 × width × lines bytes from offset.
		for (int p = 0, n = width * lines; p < n; p++) {
			float[] rgb = pixelToRgb(samples, p, c, max);
			out[offset++] = toByte(rgb[0]);
			out[offset++] = toByte(rgb[1]);
			out[offset++] = toByte(rgb[2]);
		}
	}

	/**
	 * Converts rows of image samples into 8-bit gray (luminance of the sRGB colour), a byte a
	 * pixel, written from offset.
	 */
	public void toGray(int[] samples, int width, int lines, int bpc, byte[] out, int offset)
	{
		float max = (1 << bpc) - 1;
		float[] c = new float[getNumComponents()];
		for (int p = 0, n = width * lines; p < n; p++) {
			float[] rgb = pixelToRgb(samples, p, c, max);
			// Rec. 601 weights on the sRGB values: pure red gives 0.299, byte 76.
			out[offset++] = toByte(0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2]);
		}
	}

	/**
	 * Converts rows of image samples into 8-bit CMYK of the given profile, four bytes a pixel,
	 * written from offset.
	 */
	public void toCmyk(int[] samples, int width, int lines, int bpc, byte[] out, int offset, ICC_ColorSpace cmyk)
	{
		// out needs 4 × width × lines bytes from offset.
		float max = (1 << bpc) - 1;
		float[] c = new float[getNumComponents()];
		for (int p = 0, n = width * lines; p < n; p++) {
			// Every space reaches CMYK through sRGB, so the profile sees only what sRGB can hold.
			float[] k = cmyk.fromRGB(pixelToRgb(samples, p, c, max));
			for (int i = 0; i < 4; i++)
				out[offset++] = toByte(k[i]);
		}
	}

	static float clamp(float v)
	{
		// NaN is neither below 0 nor above 1, so it is returned unchanged.
		return v < 0 ? 0 : (v > 1 ? 1 : v);
	}
}
