package com.solvalio.pdf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.image.PdfImage;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageStreamTest {

	@Test
	public void bilevelImageKeepsItsPixelsWithTransparencyOnWhite() throws Exception {
		// 11 pixels wide, so rows of one bit per pixel would not fill whole bytes.
		BufferedImage img = new BufferedImage(11, 2, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, 0xff000000);
		// Dark grey 0x20 is expected back as black.
		img.setRGB(9, 0, 0xff202020);
		img.setRGB(10, 1, 0xffffffff);
		// (5, 1) stays transparent: it is laid on white

		BufferedImage back = new PdfImage(new ImageStream(img, 72, 72, 3, 0.8f), null).getBufferedImage();
		assertEquals(11, back.getWidth());
		for (int y = 0; y < 2; y++)
			for (int x = 0; x < 11; x++) {
				boolean black = (x == 0 && y == 0) || (x == 9 && y == 0);
				assertEquals(x + "," + y, black ? 0xff000000 : 0xffffffff, back.getRGB(x, y));
			}
	}

	@Test
	public void colourImageIsStoredAsJpeg() throws Exception {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(200, 40, 40));
		g.fillRect(0, 0, 16, 16);
		g.dispose();

		ImageStream stream = ImageStream.create(img, 0.9f);
		assertTrue(stream.hasFilter("DCTDecode"));
		Color c = new Color(new PdfImage(stream, null).getBufferedImage().getRGB(8, 8));
		// JPEG is lossy, so each channel may stray by up to 11.
		assertTrue(c.toString(), Math.abs(c.getRed() - 200) < 12 && Math.abs(c.getGreen() - 40) < 12 && Math.abs(c.getBlue() - 40) < 12);
	}
}
