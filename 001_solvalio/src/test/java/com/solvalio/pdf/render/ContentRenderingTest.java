package com.solvalio.pdf.render;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.filters.StreamFilters;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

/**
 * Paints content streams the way a page does (parser, then each operation on a RenderContext)
 * and reads pixels back. The page is 100 x 100 units at one pixel per unit, y up.
 */
public class ContentRenderingTest
{
	private static final int WHITE = 0xFFFFFF, BLACK = 0, RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF;

	private static List<Operation> parse(String content, PdfDictionary page) throws Exception
	{
		ContentStreamParser parser = new ContentStreamParser(new PdfResources(page), null, page);
		parser.parse(new ByteArrayInputStream(content.getBytes("ISO-8859-1")));
		return parser.getOperators();
	}

	private static BufferedImage paint(String content, PdfDictionary page) throws Exception
	{
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		RenderContext g = new RenderContext(img);
		g.graphics.setColor(Color.white);
		g.graphics.fillRect(0, 0, 100, 100);
		g.graphics.translate(0, 100);
		g.graphics.scale(1, -1);
		g.initState();
		for (Operation op : parse(content, page))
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
				+ "q 20 0 0 20 70 70 cm BI /W 2 /H 1 /CS /RGB /BPC 8 ID \u0000\u00FF\u0000\u0000\u0000\u00FF EI Q\n"
				// Unfiltered data that holds " EI" itself: its length decides where it ends
				+ "q 30 0 0 10 0 90 cm BI /W 3 /H 1 /CS /G /BPC 8 ID  EI EI Q\n";
		BufferedImage img = paint(content, new PdfDictionary());
		assertEquals(RED, at(img, 25, 25));
		assertEquals(WHITE, at(img, 45, 25));
		// C 0 M 0 Y 1 K 0 is yellow
		assertEquals(0xFFFF00, at(img, 60, 50));
		assertEquals(WHITE, at(img, 63, 50));
		// The image's left pixel is green, its right pixel blue
		assertEquals(GREEN, at(img, 75, 80));
		assertEquals(BLUE, at(img, 85, 80));
		assertEquals(0x202020, at(img, 5, 95));
		assertEquals(0x494949, at(img, 25, 95));
	}

	@Test
	public void paintsFormXObjectAndDashes() throws Exception
	{
		// The form fills its whole 10 x 10 box green but is clipped to its BBox (the left half),
		// and its Matrix moves it to (50, 50) and doubles it
		PdfStream form = new PdfStream();
		form.put("Subtype", new PdfName("Form"));
		form.put("BBox", numbers(0, 0, 5, 10));
		form.put("Matrix", numbers(2, 0, 0, 2, 50, 50));
		// Its unbalanced "Q" must not undo the page's state
		form.setRawData("Q 0 1 0 rg 0 0 10 10 re f".getBytes("ISO-8859-1"));
		PdfDictionary xobjects = new PdfDictionary();
		xobjects.put("Fm1", form);
		PdfDictionary resources = new PdfDictionary();
		resources.put("XObject", xobjects);
		PdfDictionary page = new PdfDictionary();
		page.put("Resources", resources);

		BufferedImage img = paint("/Fm1 Do 10 w [10 10] 0 d 0 20 m 100 20 l S 0 0 10 10 re f", page);
		assertEquals(GREEN, at(img, 55, 65));
		assertEquals(WHITE, at(img, 65, 65));
		// Dashes: on for 10, off for 10
		assertEquals(BLACK, at(img, 5, 20));
		assertEquals(WHITE, at(img, 15, 20));
		assertEquals(BLACK, at(img, 25, 20));
		// The colour the form set stays inside it
		assertEquals(BLACK, at(img, 5, 5));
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
	public void paintsShadingAndPatterns() throws Exception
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

		// A tiling pattern: a 10 x 10 cell with a red 5 x 5 square in its lower left corner
		PdfStream tile = new PdfStream();
		tile.put("PatternType", new PdfInteger(1));
		tile.put("PaintType", new PdfInteger(1));
		tile.put("TilingType", new PdfInteger(1));
		tile.put("BBox", numbers(0, 0, 10, 10));
		tile.put("XStep", new PdfInteger(10));
		tile.put("YStep", new PdfInteger(10));
		tile.setRawData("1 0 0 rg 0 0 5 5 re f".getBytes("ISO-8859-1"));
		patterns.put("T1", tile);

		BufferedImage img = paint("q 0 0 100 40 re W n /Sh1 sh Q /Pattern cs /P1 scn 0 60 100 40 re f /T1 scn 0 40 100 20 re f", page);
		assertEquals(RED, at(img, 22, 42));
		assertEquals(WHITE, at(img, 27, 47));
		assertEquals(RED, at(img, 32, 52));
		assertNear(RED, at(img, 0, 20));
		assertNear(BLUE, at(img, 99, 20));
		assertNear(0x808080 & 0xFF00FF, at(img, 50, 20));
		assertEquals(WHITE, at(img, 57, 57));
		// The pattern is placed in page space, so it runs red to blue across the rectangle too
		assertEquals(at(img, 25, 20), at(img, 25, 80));
	}

	@Test
	public void appliesAlphaBlendModeAndSoftMask() throws Exception
	{
		PdfDictionary half = new PdfDictionary();
		half.put("ca", new com.solvalio.pdf.objects.PdfReal(0.5));
		PdfDictionary multiply = new PdfDictionary();
		multiply.put("BM", new PdfName("Multiply"));
		// A luminosity soft mask: white (opaque) left of x = 25, the black backdrop elsewhere
		PdfStream maskGroup = new PdfStream();
		maskGroup.put("Subtype", new PdfName("Form"));
		maskGroup.put("BBox", numbers(0, 0, 100, 100));
		maskGroup.setRawData("1 g 0 0 25 100 re f".getBytes("ISO-8859-1"));
		PdfDictionary smask = new PdfDictionary();
		smask.put("S", new PdfName("Luminosity"));
		smask.put("G", maskGroup);
		PdfDictionary masked = new PdfDictionary();
		masked.put("SMask", smask);
		PdfDictionary states = new PdfDictionary();
		states.put("Half", half);
		states.put("Mul", multiply);
		states.put("Masked", masked);
		PdfDictionary resources = new PdfDictionary();
		resources.put("ExtGState", states);
		PdfDictionary page = new PdfDictionary();
		page.put("Resources", resources);

		BufferedImage img = paint("q /Half gs 0 0 1 rg 0 0 50 50 re f Q "
				+ "1 1 0 rg 50 0 50 50 re f q /Mul gs 0 1 1 rg 50 0 50 50 re f Q 0 1 1 rg 50 50 50 50 re f "
				+ "q /Masked gs 1 0 0 rg 0 50 50 50 re f Q", page);
		// Half-transparent blue over white
		assertNear(0x8080FF, at(img, 25, 25));
		// Cyan multiplied onto yellow gives green; after Q cyan paints normally
		assertNear(GREEN, at(img, 75, 25));
		assertNear(0x00FFFF, at(img, 75, 75));
		// The red fill shows only where the mask is white
		assertEquals(RED, at(img, 10, 75));
		assertEquals(WHITE, at(img, 40, 75));
	}

	@Test
	public void writtenOperationsPaintTheSame() throws Exception
	{
		String content = "q 0 0 50 50 re W* n /DeviceCMYK cs 1 0 0 0 sc 0 0 100 100 re f Q "
				+ "1 0 0 RG 3 w 1 J [4 2] 0 d 10 60 m 90 60 l 50 95 10 60 c S "
				+ "q 20 0 0 10 60 20 cm BI /W 2 /H 1 /CS /G /BPC 8 ID \u0080\u00FF EI Q";
		PdfDictionary page = new PdfDictionary();
		ContentWriter writer = new ContentWriter();
		for (Operation op : parse(content, page))
			op.write(writer);
		String written = new String(writer.getContent(), "ISO-8859-1");

		BufferedImage original = paint(content, page);
		BufferedImage rewritten = paint(written, page);
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 100; x++)
				assertEquals(written + " at " + x + "," + y, original.getRGB(x, y), rewritten.getRGB(x, y));
	}

	@Test
	public void paintsMeshShadings() throws Exception
	{
		// Type 4: one triangle, red at (0,0), green at (90,0), blue at (0,90)
		PdfStream triangles = meshShading(4, new int[]{0, 0, 0, 255, 0, 0, 0, 90, 0, 0, 255, 0, 0, 0, 90, 0, 0, 255});
		// Type 6: a square Coons patch from (50,50) to (98,98), red on its left edge, blue on its right
		int[] patch = {0, 50, 50, 50, 66, 50, 82, 50, 98, 66, 98, 82, 98, 98, 98, 98, 82, 98, 66, 98, 50, 82, 50, 66, 50,
				255, 0, 0, 255, 0, 0, 0, 0, 255, 0, 0, 255};
		PdfStream coons = meshShading(6, patch);
		PdfDictionary shadings = new PdfDictionary();
		shadings.put("T", triangles);
		shadings.put("C", coons);
		PdfDictionary resources = new PdfDictionary();
		resources.put("Shading", shadings);
		PdfDictionary page = new PdfDictionary();
		page.put("Resources", resources);

		BufferedImage img = paint("/T sh /C sh", page);
		// Near each vertex its colour, between them a blend
		assertNear(RED, at(img, 1, 1), 16);
		assertNear(0x808000, at(img, 45, 0), 16);
		assertNear(BLUE, at(img, 0, 89), 16);
		assertEquals(WHITE, at(img, 60, 40));
		assertNear(RED, at(img, 50, 75), 16);
		assertNear(0x800080, at(img, 74, 75), 16);
		assertNear(BLUE, at(img, 97, 75), 16);
		assertEquals(WHITE, at(img, 75, 99));
	}

	/** A mesh shading in DeviceRGB with 8-bit flags, coordinates (0..255) and components. */
	private static PdfStream meshShading(int type, int[] bytes)
	{
		PdfStream s = new PdfStream();
		s.put("ShadingType", new PdfInteger(type));
		s.put("ColorSpace", new PdfName("DeviceRGB"));
		s.put("BitsPerCoordinate", new PdfInteger(8));
		s.put("BitsPerComponent", new PdfInteger(8));
		s.put("BitsPerFlag", new PdfInteger(8));
		s.put("Decode", numbers(0, 255, 0, 255, 0, 1, 0, 1, 0, 1));
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) bytes[i];
		s.setRawData(data);
		return s;
	}

	/** Each channel within 4 of the expected one. */
	private static void assertNear(int expected, int actual)
	{
		assertNear(expected, actual, 4);
	}

	private static void assertNear(int expected, int actual, int tolerance)
	{
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, tolerance);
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

		// And with a colour-key mask: samples 200..255 (the right pixel, 255) are left out
		PdfStream keyed = (PdfStream) image.copy();
		keyed.put("Mask", numbers(200, 255));
		keyed.setRawData(StreamFilters.deflate(new byte[]{0, (byte) 255}));

		PdfDictionary xobjects = new PdfDictionary();
		xobjects.put("Im1", image);
		xobjects.put("Im2", soft);
		xobjects.put("Im3", keyed);
		PdfDictionary resources = new PdfDictionary();
		resources.put("XObject", xobjects);
		PdfDictionary page = new PdfDictionary();
		page.put("Resources", resources);

		BufferedImage img = paint("1 0 0 rg 0 80 100 20 re f q 40 0 0 20 10 10 cm /Im1 Do Q q 40 0 0 20 10 50 cm /Im2 Do Q "
				+ "q 40 0 0 20 10 80 cm /Im3 Do Q", page);
		assertEquals(BLACK, at(img, 20, 20));
		assertEquals(WHITE, at(img, 40, 20));
		assertEquals(BLACK, at(img, 20, 60));
		assertEquals(WHITE, at(img, 40, 60));
		assertEquals(BLACK, at(img, 20, 90));
		assertEquals(RED, at(img, 40, 90));
	}
}
