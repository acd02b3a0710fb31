package com.solvalio.pdf.render;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.filters.StreamFilters;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Paints content streams the way a page does (parser, then each operation on a RenderContext)
 * and reads pixels back. The page is 100 x 100 units at one pixel per unit, y up.
 */
public class ContentRenderingTest
{
	private static final int WHITE = 0xFFFFFF, BLACK = 0, RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF;

	private static BufferedImage paint(String content, PdfDictionary page) throws Exception
	{
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		RenderContext g = new RenderContext(img);
		g.graphics.setColor(Color.white);
		g.graphics.fillRect(0, 0, 100, 100);
		g.graphics.translate(0, 100);
		g.graphics.scale(1, -1);
		g.initState();
		ContentStreamParser parser = new ContentStreamParser(new PdfResources(page), null, page);
		parser.parse(new ByteArrayInputStream(content.getBytes("ISO-8859-1")));
		for (Operation op : parser.getOperators())
			op.apply(g);
		return img;
	}

	/** The pixel at page point (x, y). */
	private static int at(BufferedImage img, int x, int y)
	{
		return img.getRGB(x, 99 - y) & 0xFFFFFF;
	}

	@Test
	public void paintsRectanglePathAndImage() throws Exception
	{
		String content = "1 0 0 rg 10 10 30 30 re f\n"
				+ "0 0 1 0 K 4 w 60 10 m 60 90 l S\n"
				+ "q 20 0 0 20 70 70 cm BI /W 2 /H 1 /CS /RGB /BPC 8 ID \u0000\u00FF\u0000\u0000\u0000\u00FF EI Q\n";
		BufferedImage img = paint(content, new PdfDictionary());
		assertEquals(RED, at(img, 25, 25));
		assertEquals(WHITE, at(img, 45, 25));
		// C 0 M 0 Y 1 K 0 is yellow
		assertEquals(0xFFFF00, at(img, 60, 50));
		assertEquals(WHITE, at(img, 63, 50));
		// The image's left pixel is green, its right pixel blue
		assertEquals(GREEN, at(img, 75, 80));
		assertEquals(BLUE, at(img, 85, 80));
	}

	@Test
	public void savesRestoresAndClips() throws Exception
	{
		String content = "q 0 0 1 rg 0 0 50 50 re W n 0 0 100 100 re f Q\n"
				+ "20 60 20 20 re f\n"
				+ "q 2 0 0 2 0 0 cm 1 0 0 rg 40 40 5 5 re f Q 50 10 5 5 re f";
		BufferedImage img = paint(content, new PdfDictionary());
		// Blue fill clipped to the lower left quarter
		assertEquals(BLUE, at(img, 25, 25));
		assertEquals(WHITE, at(img, 75, 25));
		assertEquals(WHITE, at(img, 10, 75));
		// After Q the colour is black again and the clip is gone
		assertEquals(BLACK, at(img, 30, 70));
		// The scaled red square lands at 80..90; the one after Q is black and unscaled
		assertEquals(RED, at(img, 85, 85));
		assertEquals(BLACK, at(img, 52, 12));
		assertEquals(WHITE, at(img, 58, 12));
	}

	@Test
	public void paintsAxialShadingAndShadingPattern() throws Exception
	{
		// Red at x = 0 to blue at x = 100, in DeviceRGB
		PdfDictionary fn = new PdfDictionary();
		fn.put("FunctionType", new PdfInteger(2));
		fn.put("Domain", numbers(0, 1));
		fn.put("C0", numbers(1, 0, 0));
		fn.put("C1", numbers(0, 0, 1));
		fn.put("N", new PdfInteger(1));
		PdfDictionary shading = new PdfDictionary();
		shading.put("ShadingType", new PdfInteger(2));
		shading.put("ColorSpace", new PdfName("DeviceRGB"));
		shading.put("Coords", numbers(0, 0, 100, 0));
		shading.put("Function", fn);
		PdfDictionary pattern = new PdfDictionary();
		pattern.put("PatternType", new PdfInteger(2));
		pattern.put("Shading", shading);

		PdfDictionary shadings = new PdfDictionary();
		shadings.put("Sh1", shading);
		PdfDictionary patterns = new PdfDictionary();
		patterns.put("P1", pattern);
		PdfDictionary resources = new PdfDictionary();
		resources.put("Shading", shadings);
		resources.put("Pattern", patterns);
		PdfDictionary page = new PdfDictionary();
		page.put("Resources", resources);

		BufferedImage img = paint("q 0 0 100 40 re W n /Sh1 sh Q /Pattern cs /P1 scn 0 60 100 40 re f", page);
		assertNear(RED, at(img, 0, 20));
		assertNear(BLUE, at(img, 99, 20));
		assertNear(0x808080 & 0xFF00FF, at(img, 50, 20));
		assertEquals(WHITE, at(img, 50, 50));
		// The pattern is placed in page space, so it runs red to blue across the rectangle too
		assertEquals(at(img, 25, 20), at(img, 25, 80));
	}

	@Test
	public void appliesConstantAlphaAndBlendMode() throws Exception
	{
		PdfDictionary half = new PdfDictionary();
		half.put("ca", new com.solvalio.pdf.objects.PdfReal(0.5));
		PdfDictionary multiply = new PdfDictionary();
		multiply.put("BM", new PdfName("Multiply"));
		PdfDictionary states = new PdfDictionary();
		states.put("Half", half);
		states.put("Mul", multiply);
		PdfDictionary resources = new PdfDictionary();
		resources.put("ExtGState", states);
		PdfDictionary page = new PdfDictionary();
		page.put("Resources", resources);

		BufferedImage img = paint("q /Half gs 0 0 1 rg 0 0 50 50 re f Q "
				+ "1 1 0 rg 50 0 50 50 re f q /Mul gs 0 1 1 rg 50 0 50 50 re f Q 0 1 1 rg 50 50 50 50 re f", page);
		// Half-transparent blue over white
		assertNear(0x8080FF, at(img, 25, 25));
		// Cyan multiplied onto yellow gives green; after Q cyan paints normally
		assertNear(GREEN, at(img, 75, 25));
		assertNear(0x00FFFF, at(img, 75, 75));
	}

	/** Each channel within 4 of the expected one. */
	private static void assertNear(int expected, int actual)
	{
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 4);
	}

	private static PdfArray numbers(double... values)
	{
		PdfArray a = new PdfArray();
		for (double v : values)
			a.add(new com.solvalio.pdf.objects.PdfReal(v));
		return a;
	}

	@Test
	public void paintsFlateImageWithMasks() throws Exception
	{
		PdfStream mask = new PdfStream();
		mask.put("Width", new PdfInteger(2));
		mask.put("Height", new PdfInteger(1));
		mask.put("ImageMask", new com.solvalio.pdf.objects.PdfBoolean(true));
		// Sample 0 paints, 1 masks: the left pixel shows, the right one does not
		mask.setRawData(new byte[]{0x40});

		PdfStream image = new PdfStream();
		image.put("Subtype", new PdfName("Image"));
		image.put("Width", new PdfInteger(2));
		image.put("Height", new PdfInteger(1));
		image.put("ColorSpace", new PdfName("DeviceGray"));
		image.put("BitsPerComponent", new PdfInteger(8));
		image.put("Filter", new PdfName("FlateDecode"));
		image.put("Mask", mask);
		image.setRawData(StreamFilters.deflate(new byte[]{0, 0}));

		// The same image again with a soft mask: opaque left, transparent right
		PdfStream smask = new PdfStream();
		smask.put("Width", new PdfInteger(2));
		smask.put("Height", new PdfInteger(1));
		smask.put("ColorSpace", new PdfName("DeviceGray"));
		smask.put("BitsPerComponent", new PdfInteger(8));
		smask.setRawData(new byte[]{(byte) 255, 0});
		PdfStream soft = (PdfStream) image.copy();
		soft.remove("Mask");
		soft.put("SMask", smask);

		PdfDictionary xobjects = new PdfDictionary();
		xobjects.put("Im1", image);
		xobjects.put("Im2", soft);
		PdfDictionary resources = new PdfDictionary();
		resources.put("XObject", xobjects);
		PdfDictionary page = new PdfDictionary();
		page.put("Resources", resources);

		BufferedImage img = paint("q 40 0 0 20 10 10 cm /Im1 Do Q q 40 0 0 20 10 50 cm /Im2 Do Q", page);
		assertEquals(BLACK, at(img, 20, 20));
		assertEquals(WHITE, at(img, 40, 20));
		assertEquals(BLACK, at(img, 20, 60));
		assertEquals(WHITE, at(img, 40, 60));
	}
}
