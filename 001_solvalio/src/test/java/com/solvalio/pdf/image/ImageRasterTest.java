package com.solvalio.pdf.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;

import org.junit.Test;

/**
 * The raster of an image (what re-encoding an image reads) gives the stored samples row by row,
 * packed sub-byte samples unpacked and rows starting on a byte.
 */
public class ImageRasterTest
{
	@Test
	public void rowsOfPacked2BitGraySamplesComeOutInOrder() throws Exception
	{
		PdfStream s = new PdfStream();
		s.put("Type", new PdfName("XObject"));
		s.put("Subtype", new PdfName("Image"));
		s.put("Width", new PdfInteger(3));
		s.put("Height", new PdfInteger(2));
		s.put("ColorSpace", new PdfName("DeviceGray"));
		s.put("BitsPerComponent", new PdfInteger(2));
		// row 0: 0 1 2 (+2 padding bits), row 1: 3 2 1
		s.setData(new byte[] { (byte) 0b00011000, (byte) 0b11100100 });

		ImageRaster r = new PdfImage(s, null).getRaster();
		assertEquals(1, r.getNumComponents());
		assertEquals(2, r.getBitsPerComponent());
		int[] buf = new int[6];
		// Five lines are asked for but the image has two. The buffer holds all six samples, and
		// the count returned is 2.
		assertEquals(2, r.readLines(buf, 0, 5));
		assertArrayEquals(new int[] { 0, 1, 2, 3, 2, 1 }, buf);
		// With every row read, nothing more comes.
		assertEquals(0, r.readLines(buf, 0, 1));
	}

	@Test
	public void jpegSamplesComeOutAsRgbNotYCbCr() throws Exception
	{
		int[] buf = new int[16 * 3];
		new PdfImage(ImageDecodingTest.filledJpeg(), null).getRaster().readLine(buf, 0);
		// Index 24 is pixel 8 times its 3 components: the R, G and B of a pixel inside the filled
		// area.
		assertEquals(200, buf[24], 6);
		assertEquals(30, buf[25], 6);
		assertEquals(60, buf[26], 6);
	}
}
