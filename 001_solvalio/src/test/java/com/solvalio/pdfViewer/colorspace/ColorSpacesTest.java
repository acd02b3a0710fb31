package com.solvalio.pdfViewer.colorspace;

import static org.junit.Assert.assertArrayEquals;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

import org.junit.Test;

/**
 * Colour spaces built from their PDF form convert components to sRGB.
 */
public class ColorSpacesTest
{
	/**
	 * This is the allowed error per component. Conversions through profiles or the sRGB curve need
	 * not come out exact.
	 */
	private static final float EPS = 0.02f;

	private static PdfArray array(PdfObject... items)
	{
		PdfArray a = new PdfArray();
		for (PdfObject o : items)
			a.add(o);
		return a;
	}

	private static PdfArray numbers(double... values)
	{
		PdfArray a = new PdfArray();
		for (double v : values)
			a.add(new PdfReal(v));
		return a;
	}

	private static float[] rgb(PdfObject cs, float... comps) throws Exception
	{
		return ColorSpaces.create(cs, null).toRgb(comps);
	}

	@Test
	public void convertsEachFamilyToRgb() throws Exception
	{
		// DeviceCMYK without a profile: red = 1 - min(1, C + K)
		assertArrayEquals(new float[]{1, 0, 0}, rgb(new PdfName("DeviceCMYK"), 0, 1, 1, 0), EPS);
		// With K = 1 every channel is 1 - min(1, x + 1) = 0, whatever C is.
		assertArrayEquals(new float[]{0, 0, 0}, rgb(new PdfName("DeviceCMYK"), 0.5f, 0, 0, 1), EPS);

		// This is the D65 white point in XYZ. Lab (100, 0, 0) is that white, so it must map to
		// sRGB white.
		PdfArray d65 = numbers(0.9505, 1, 1.089);
		PdfDictionary lab = new PdfDictionary();
		lab.put("WhitePoint", d65);
		assertArrayEquals(new float[]{1, 1, 1}, rgb(array(new PdfName("Lab"), lab), 100, 0, 0), EPS);

		PdfDictionary calGray = new PdfDictionary();
		calGray.put("WhitePoint", d65);
		calGray.put("Gamma", new PdfReal(2.2));
		// A^2.2 is linear light; 0.5 comes back as about 0.5 through the sRGB curve
		assertArrayEquals(new float[]{0.5f, 0.5f, 0.5f}, rgb(array(new PdfName("CalGray"), calGray), 0.5f), EPS);

		// Hival 1 means two entries of three bytes, so the table has (1 + 1) * 3 = 6 bytes. Index
		// 0 is (255, 0, 0) and index 1 is (0, 0, 255).
		PdfArray indexed = array(new PdfName("Indexed"), new PdfName("DeviceRGB"), new PdfInteger(1),
				new PdfString(new byte[]{(byte) 255, 0, 0, 0, 0, (byte) 255}));
		// The component 1 is taken as a table index, giving blue. It is not scaled as a colour
		// value.
		assertArrayEquals(new float[]{0, 0, 1}, rgb(indexed, 1), EPS);

		PdfStream icc = new PdfStream();
		icc.put("N", new PdfInteger(3));
		// The profile is sRGB itself, so the output must equal the input.
		icc.setRawData(ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData());
		assertArrayEquals(new float[]{0.2f, 0.4f, 0.6f}, rgb(array(new PdfName("ICCBased"), icc), 0.2f, 0.4f, 0.6f), EPS);

		// Separation into CMYK through an exponential function: tint t gives cyan t
		PdfDictionary tint = new PdfDictionary();
		// Type 2 gives C0 + t^N * (C1 - C0). With N = 1, t = 0.5 gives CMYK (0.5, 0, 0, 0), which
		// is RGB (0.5, 1, 1).
		tint.put("FunctionType", new PdfInteger(2));
		tint.put("Domain", numbers(0, 1));
		tint.put("C0", numbers(0, 0, 0, 0));
		tint.put("C1", numbers(1, 0, 0, 0));
		tint.put("N", new PdfInteger(1));
		PdfArray spot = array(new PdfName("Separation"), new PdfName("Spot"), new PdfName("DeviceCMYK"), tint);
		assertArrayEquals(new float[]{0, 1, 1}, rgb(spot, 1), EPS);
		assertArrayEquals(new float[]{0.5f, 1, 1}, rgb(spot, 0.5f), EPS);

		// The same through a PostScript calculator into RGB: t gives (t, 0, t)
		PdfStream calc = new PdfStream();
		calc.put("FunctionType", new PdfInteger(4));
		calc.put("Domain", numbers(0, 1));
		calc.put("Range", numbers(0, 1, 0, 1, 0, 1));
		// The stack goes t, then t t after dup, then t t 0, then t 0 t after exch. So 0.25 gives
		// (0.25, 0, 0.25) within Range.
		calc.setRawData("{ dup 0 exch }".getBytes("ISO-8859-1"));
		PdfArray spotRgb = array(new PdfName("Separation"), new PdfName("Spot"), new PdfName("DeviceRGB"), calc);
		assertArrayEquals(new float[]{0.25f, 0, 0.25f}, rgb(spotRgb, 0.25f), EPS);
	}
}
