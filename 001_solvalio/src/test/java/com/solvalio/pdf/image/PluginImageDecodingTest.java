package com.solvalio.pdf.image;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * JPX and JBIG2 images decode through the ImageIO plug-ins. The JPX data is written by the
 * plug-in's JPEG 2000 writer; the JBIG2 data is a page of one MMR generic region whose MMR data is
 * the Group 4 strip that ImageIO's TIFF writer makes.
 */
public class PluginImageDecodingTest
{
	private static PdfStream image(int w, int h, String colorSpace, int bpc, String filter, byte[] data)
	{
		PdfStream stream = new PdfStream();
		stream.put("Width", new PdfInteger(w));
		stream.put("Height", new PdfInteger(h));
		// Null leaves out /ColorSpace, which decodesJpx uses to take the JPX's own colours.
		if (colorSpace != null)
			stream.put("ColorSpace", new PdfName(colorSpace));
		stream.put("BitsPerComponent", new PdfInteger(bpc));
		stream.put("Filter", new PdfName(filter));
		stream.setRawData(data);
		return stream;
	}

	private static void assertRgb(Color expected, int argb)
	{
		// Both JPX and the checks allow for loss, up to 8 per component.
		assertEquals(expected.getRed(), (argb >> 16) & 0xFF, 8);
		assertEquals(expected.getGreen(), (argb >> 8) & 0xFF, 8);
		assertEquals(expected.getBlue(), argb & 0xFF, 8);
	}

	@Test
	public void decodesJpx() throws Exception
	{
		// the writer keeps samples above 127 only from byte-interleaved images
		BufferedImage rgb = new BufferedImage(16, 16, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = rgb.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 8, 16);
		g.setColor(Color.blue);
		g.fillRect(8, 0, 8, 16);
		g.dispose();
		ByteArrayOutputStream jpx = new ByteArrayOutputStream();
		ImageIO.write(rgb, "jpeg2000", jpx);

		// with a ColorSpace entry: samples through DeviceRGB; without one: the JPX's own colours
		for (String cs : new String[]{"DeviceRGB", null}) {
			BufferedImage img = new PdfImage(image(16, 16, cs, 8, "JPXDecode", jpx.toByteArray()), null).getBufferedImage();
			assertRgb(Color.red, img.getRGB(2, 8));
			assertRgb(Color.blue, img.getRGB(13, 8));
		}
	}

	private static void segment(DataOutputStream out, int number, int type, byte[] data) throws Exception
	{
		out.writeInt(number);
		// The type goes in the low bits of the flags byte. The page-association-size bit stays
		// clear, so one page byte follows.
		out.writeByte(type); // one-byte page association
		out.writeByte(0); // no referred-to segments
		out.writeByte(1); // page 1
		out.writeInt(data.length);
		out.write(data);
	}

	@Test
	public void decodesJbig2() throws Exception
	{
		int w = ImageDecodingTest.W, h = ImageDecodingTest.H;
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		DataOutputStream p = new DataOutputStream(page);
		// Width and height, then x and y resolution, 0 for unknown.
		p.writeInt(w);
		p.writeInt(h);
		p.writeInt(0);
		p.writeInt(0);
		p.writeByte(0); // page flags: default pixel 0
		p.writeShort(0); // no striping
		ByteArrayOutputStream region = new ByteArrayOutputStream();
		DataOutputStream r = new DataOutputStream(region);
		// Region width and height, then its x and y location on the page, both 0.
		r.writeInt(w);
		r.writeInt(h);
		r.writeInt(0);
		r.writeInt(0);
		r.writeByte(0); // combination operator OR
		// MMR set means the region data is Group 4 coded, so the T.6 strip can be used as it is.
		r.writeByte(1); // MMR
		r.write(ImageDecodingTest.faxData("CCITT T.6"));

		ByteArrayOutputStream jbig2 = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(jbig2);
		segment(out, 0, 48, page.toByteArray()); // page information
		segment(out, 1, 38, region.toByteArray()); // immediate generic region
		// Segment numbers count up from 0, and end of page carries no data.
		segment(out, 2, 49, new byte[0]); // end of page

		BufferedImage img = new PdfImage(image(w, h, "DeviceGray", 1, "JBIG2Decode", jbig2.toByteArray()), null).getBufferedImage();
		BufferedImage src = ImageDecodingTest.source();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				assertEquals(x + "," + y, src.getRGB(x, y), img.getRGB(x, y));
	}
}
