package com.solvalio.pdf.resources.cache;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The document caches give the same decoded object for the same reference, and keep apart what
 * only looks the same (a colour-space name in two resource dictionaries).
 */
public class DocumentCachesTest
{
	@Test
	public void imageDecodedOncePerReference() throws Exception
	{
		PdfStream stream = new PdfStream();
		stream.put("Width", new PdfInteger(2));
		stream.put("Height", new PdfInteger(1));
		stream.put("ColorSpace", new PdfName("DeviceGray"));
		stream.put("BitsPerComponent", new PdfInteger(8));
		// Two 8-bit gray pixels, one black and one white.
		stream.setData(new byte[]{0, (byte) 255});
		// The cache keys this stream by reference 7 0, the same key that release drops below.
		stream.setReference(new PdfReference(null, 7, 0));

		XObjectCache cache = new XObjectCache(null);
		PdfImage first = cache.load(stream, null);
		BufferedImage pixels = first.getBufferedImage();
		// Repeated loads return the same image object and the same decoded pixels, so decoding
		// happens once.
		assertSame(first, cache.load(stream, null));
		assertSame(pixels, cache.load(stream, null).getBufferedImage());
		cache.release(stream.getReference());
		// After release, the next load builds a new image object.
		assertNotSame(first, cache.load(stream, null));
	}

	private static PdfResources resources(String name, String family)
	{
		PdfArray cs = new PdfArray();
		cs.add(new PdfName("Indexed"));
		cs.add(new PdfName(family));
		cs.add(new PdfInteger(0));
		// With hival 0, the lookup holds a single colour: 3 bytes for DeviceRGB, 1 byte for
		// DeviceGray.
		cs.add(new PdfString(new byte[family.equals("DeviceRGB") ? 3 : 1]));
		PdfDictionary spaces = new PdfDictionary();
		spaces.put(name, cs);
		PdfDictionary res = new PdfDictionary();
		res.put("ColorSpace", spaces);
		PdfDictionary owner = new PdfDictionary();
		owner.put("Resources", res);
		return new PdfResources(owner);
	}

	@Test
	public void colorSpaceNamesResolvedPerResources() throws Exception
	{
		ColorSpaceCache cache = new ColorSpaceCache(null);
		// Both resources use the name CS0 for different spaces, so a lookup must depend on the
		// resources as well as the name.
		PdfResources a = resources("CS0", "DeviceRGB"), b = resources("CS0", "DeviceGray");
		PdfName name = new PdfName("CS0");
		assertSame(cache.getColorSpace(name, a), cache.getColorSpace(name, a));
		assertNotSame(cache.getColorSpace(name, a), cache.getColorSpace(name, b));
	}
}
