package com.solvalio.pdf.filters;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfViewer.images.DefaultImage;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * An image drawn by the image operator through its filter: shrunk to the device resolution (one
 * and several components), with its Decode array.
 */
public class ImagePaintingTest
{
	/** A 16 x 16 image: the left half in sample value a, the right half in b, per component. */
	private static PdfStream image(String colorSpace, int n, int a, int b)
	{
		byte[] data = new byte[16 * 16 * n];
		for (int p = 0; p < 256; p++)
			for (int c = 0; c < n; c++)
				data[p * n + c] = (byte) (p % 16 < 8 ? a : b);
		PdfStream stream = new PdfStream();
		stream.put("Width", new PdfInteger(16));
		stream.put("Height", new PdfInteger(16));
		stream.put("ColorSpace", new PdfName(colorSpace));
		stream.put("BitsPerComponent", new PdfInteger(8));
		stream.setData(data);
		return stream;
	}

	/** The image drawn over an 8 x 8 device image: the unit square scaled by 8, so shrunk by half. */
	private static BufferedImage paint(PdfStream stream) throws Exception
	{
		BufferedImage device = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		RenderContext g = new RenderContext(device);
		g.initState();
		// The unit square now fills the 8 x 8 device. Each device pixel covers 2 x 2 samples, and
		// the halves meet between device columns 3 and 4.
		g.graphics.scale(8, 8);
		new ClippedContentOperator(new DefaultImage(stream, null, null), null, null, "Do").apply(g);
		return device;
	}

	@Test
	public void shrinksGrayAndRgbImages() throws Exception
	{
		BufferedImage gray = paint(image("DeviceGray", 1, 0, 255));
		// Columns 1 and 6 lie well inside each half, away from where shrinking may blend the two.
		assertEquals(0xFF000000, gray.getRGB(1, 4));
		assertEquals(0xFFFFFFFF, gray.getRGB(6, 4));
		BufferedImage rgb = paint(image("DeviceRGB", 3, 0x40, 0xC0));
		assertEquals(0xFF404040, rgb.getRGB(1, 4));
		assertEquals(0xFFC0C0C0, rgb.getRGB(6, 4));
	}

	@Test
	public void appliesDecodeArray() throws Exception
	{
		PdfStream stream = image("DeviceGray", 1, 0, 255);
		PdfArray decode = new PdfArray();
		decode.add(new PdfInteger(1));
		decode.add(new PdfInteger(0));
		// Decode [1 0] inverts the samples: 0 paints white and 255 black.
		stream.put("Decode", decode);
		BufferedImage gray = paint(stream);
		assertEquals(0xFFFFFFFF, gray.getRGB(1, 4));
		assertEquals(0xFF000000, gray.getRGB(6, 4));
	}
}
