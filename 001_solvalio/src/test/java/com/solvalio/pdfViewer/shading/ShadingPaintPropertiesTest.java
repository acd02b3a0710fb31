package com.solvalio.pdfViewer.shading;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;

import java.awt.Color;

import org.junit.Test;

/**
 * What the shading properties dialog shows: colour space, type and start colour.
 */
public class ShadingPaintPropertiesTest {

	private static PdfArray numbers(int... values) {
		PdfArray a = new PdfArray();
		for (int v : values)
			a.add(new PdfInteger(v));
		return a;
	}

	@Test
	public void axialShadingStartsWithC0() throws Exception {
		// A type 2 function with N 1 runs linearly from C0 at the domain start to C1 at its end.
		// Here C0 is red and C1 is blue.
		PdfDictionary fn = new PdfDictionary();
		fn.put("FunctionType", new PdfInteger(2));
		fn.put("Domain", numbers(0, 1));
		fn.put("C0", numbers(1, 0, 0));
		fn.put("C1", numbers(0, 0, 1));
		fn.put("N", new PdfInteger(1));
		PdfDictionary sh = new PdfDictionary();
		sh.put("ShadingType", new PdfInteger(2));
		sh.put("ColorSpace", new PdfName("DeviceRGB"));
		sh.put("Coords", numbers(0, 0, 100, 0));
		sh.put("Function", fn);
		ShadingPaint paint = new ShadingPaint(sh, null, null);
		assertEquals("2 (Axial)", paint.getShadingType());
		assertEquals("DeviceRGB", paint.getColorSpace().getName());
		// The start colour is the function's value at the domain start, so C0 (red) and not C1
		// (blue).
		assertEquals(Color.RED, paint.getColor());
	}
}
