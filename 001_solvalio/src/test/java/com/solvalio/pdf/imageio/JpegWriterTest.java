package com.solvalio.pdf.imageio;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * A page saved as JPEG (PDFPage.savePageAsJPEG) carries its resolution in the JFIF header, and
 * transparent pixels come out white.
 */
public class JpegWriterTest
{
	@Test
	public void writesResolutionAndFlattensTransparencyOntoWhite() throws Exception
	{
		// A new ARGB image starts fully transparent. Only pixel (0, 0) is painted black, so the
		// far corner read back below began transparent.
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, Color.BLACK.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JpegWriter.write(out, img, 150, 150, 0.9f);
		byte[] b = out.toByteArray();

		// JFIF APP0: units at offset 13 (1 = dots per inch), X and Y density after it
		assertEquals("JFIF", new String(b, 6, 4, "US-ASCII"));
		assertEquals(1, b[13]);
		assertEquals(150, ((b[14] & 0xFF) << 8) | (b[15] & 0xFF));
		assertEquals(150, ((b[16] & 0xFF) << 8) | (b[17] & 0xFF));

		BufferedImage back = ImageIO.read(new ByteArrayInputStream(b));
		Color corner = new Color(back.getRGB(15, 15));
		// JPEG is lossy, so white is checked as each channel above 240 rather than exactly 255.
		assertEquals(true, corner.getRed() > 240 && corner.getGreen() > 240 && corner.getBlue() > 240);
	}
}
