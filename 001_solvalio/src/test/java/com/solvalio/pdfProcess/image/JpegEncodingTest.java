/*
 * Checks JPEG output at three levels. First, ImageEncoder turning PdfImage samples into JPEG bytes
 * or recompressed streams. Second, the JpegCompressor pipeline driven directly through
 * CompressInfo. Third, JpegImageWriter writing a BufferedImage with a resolution. image builds an
 * uncompressed 8-bit image stream, and assertColor compares each RGB channel within 24 to allow
 * for lossy coding. compressGray and anImageMissingRowsIsNotWritten call the compressor in the
 * same order: create the info, set defaults and settings, set size and output, start, write
 * scanlines, finish.
 */
package com.solvalio.pdfProcess.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdf.filters.JpegImageWriter;
import com.solvalio.pdf.filters.codec.CodecException;
import com.solvalio.pdf.filters.codec.CompressInfo;
import com.solvalio.pdf.filters.codec.JpegCompressor;
import com.solvalio.pdf.filters.codec.JpegEncodeUtil;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Re-encoding an image as JPEG (ImageEncoder.encodeJpeg through JpegImageWriter and the JPEG
 * compressor), and writing a rendered image as JPEG with its resolution.
 */
public class JpegEncodingTest
{
	/**
	 * Returns an 8-bit image XObject of the given size and colour space holding the samples as
	 * data. Callers keep the stream to add an SMask or replace its data.
	 */
	private static PdfStream image(String colorSpace, int w, int h, byte[] samples)
	{
		PdfStream s = new PdfStream();
		s.put("Type", new PdfName("XObject"));
		s.put("Subtype", new PdfName("Image"));
		s.put("Width", new PdfInteger(w));
		s.put("Height", new PdfInteger(h));
		s.put("ColorSpace", new PdfName(colorSpace));
		s.put("BitsPerComponent", new PdfInteger(8));
		s.setData(samples);
		return s;
	}

	private static void assertColor(int expectedRgb, int argb)
	{
		// Shifts 0, 8 and 16 take blue, green and red, and the alpha byte is never compared.
		for (int shift = 0; shift <= 16; shift += 8)
			assertEquals("pixel " + Integer.toHexString(argb), (expectedRgb >> shift) & 0xFF, (argb >> shift) & 0xFF, 24);
	}

	@Test
	public void anRgbImageReencodedAsJpegReadsBackWithItsColours() throws Exception
	{
		// 16 x 16: the left half red, the right half blue
		byte[] samples = new byte[16 * 16 * 3];
		// Pixel p sits at column p % 16. Columns 0 to 7 set byte 0 (red) and columns 8 to 15 set
		// byte 2 (blue); for example, p = 9 sets samples[29].
		for (int p = 0; p < 256; p++)
			samples[p * 3 + ((p % 16) < 8 ? 0 : 2)] = (byte) 255;
		byte[] jpeg = ImageEncoder.encodeJpeg(new PdfImage(image("DeviceRGB", 16, 16, samples), null),
				ColorSpace.getInstance(ColorSpace.CS_sRGB));

		PdfStream dct = image("DeviceRGB", 16, 16, new byte[0]);
		// The JPEG bytes become the data of a DCTDecode stream of the same size, so PdfImage
		// decodes them back.
		dct.setData(jpeg, "DCTDecode");
		BufferedImage decoded = new PdfImage(dct, null).getBufferedImage();
		// Pixels 2,8 and 13,8 lie well inside each half, away from the colour edge at column 8.
		assertColor(0xFF0000, decoded.getRGB(2, 8));
		assertColor(0x0000FF, decoded.getRGB(13, 8));
	}

	@Test
	public void anImageReencodedAsJpegKeepsItsSoftMask() throws Exception
	{
		PdfStream masked = image("DeviceRGB", 8, 8, new byte[8 * 8 * 3]);
		PdfStream smask = image("DeviceGray", 8, 8, new byte[8 * 8]);
		masked.put("SMask", smask);
		PdfStream jpeg = ImageEncoder.compressImage(new ImageTask(new PdfImage(masked, null),
				new com.solvalio.pdfOptimizer.ImageOutput(1, 0, 8, 8)), false);
		// The result is a new stream, and it must carry the very same SMask object as the
		// original.
		assertTrue(jpeg != masked);
		assertTrue(jpeg.get("SMask") == smask);
	}

	@Test
	public void aLargerFlateResultLeavesTheOriginalWhenOnlySmallerIsKept() throws Exception
	{
		// noise does not deflate, so the Flate stream is larger than the raw samples
		byte[] samples = new byte[16 * 16];
		// The fixed seed makes the noise, and so the outcome, the same on each run.
		new java.util.Random(7).nextBytes(samples);
		PdfStream raw = image("DeviceGray", 16, 16, new byte[0]);
		raw.remove("Filter");
		raw.setRawData(samples);
		PdfStream out = ImageEncoder.compressImage(new ImageTask(new PdfImage(raw, null),
				new com.solvalio.pdfOptimizer.ImageOutput(4, 1.0f, 0, 16, 16, true)), false);
		// The original stream must come back as the result, with its raw samples intact.
		assertTrue(out == raw);
		assertTrue(java.util.Arrays.equals(samples, raw.getRawData()));
	}

	@Test
	public void aGrayTargetGivesOneComponent() throws Exception
	{
		byte[] samples = new byte[8 * 8];
		java.util.Arrays.fill(samples, (byte) 200);
		byte[] jpeg = ImageEncoder.encodeJpeg(new PdfImage(image("DeviceGray", 8, 8, samples), null),
				ColorSpace.getInstance(ColorSpace.CS_GRAY));

		// The ImageIO reader's raster shows how many components the stored JPEG holds.
		ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg").next();
		reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(jpeg)));
		Raster r = reader.readRaster(0, null);
		assertEquals(1, r.getNumBands());
		int sample = r.getSample(4, 4, 0);
		// DeviceGray to the linear gray space changes the value, but keeps it light
		assertTrue("sample " + sample, sample > 100);
	}

	@Test
	public void theQualityScalesTheStandardTablesAndOnlyBaselineKeepsThemToAByte() throws Exception
	{
		// quality 50 keeps the standard luminance table: its first entry is 16, in 8 bits
		byte[] q50 = compressGray(50, true);
		// DQT (FF DB) sits right after SOI at bytes 2 and 3, with its length in bytes 4 and 5.
		// Byte 6 is 0, meaning an 8-bit table numbered 0, and byte 7 is that table's first entry.
		assertEquals(0xDB, q50[3] & 0xFF);
		assertEquals(0x00, q50[6] & 0xFF);
		assertEquals(16, q50[7] & 0xFF);
		// quality 5 scales by 10; without baseline, entries over 255 need 16-bit tables
		byte[] q5 = compressGray(5, false);
		// Below quality 50, the standard libjpeg scaling uses 5000 / quality percent, which is
		// 1000 at quality 5, so 16 becomes 160. Byte 6 is 0x10, a 16-bit table, so the first entry
		// spans bytes 7 and 8.
		assertEquals(0x10, q5[6] & 0xFF);
		assertEquals(160, ((q5[7] & 0xFF) << 8) | (q5[8] & 0xFF));
	}

	private static byte[] compressGray(int quality, boolean baseline) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CompressInfo ci = JpegEncodeUtil.createCompressInfo(90);
		JpegEncodeUtil.setDefaults(ci);
		JpegEncodeUtil.setQuality(ci, quality, baseline);
		JpegEncodeUtil.setColorSpace(ci, ColorSpace.getInstance(ColorSpace.CS_GRAY));
		// An 8 x 8 gray image is one block. toSampleRows splits the 64 zero samples into 8 rows of
		// 8, and all of them are written in one call.
		ci.w = 8;
		ci.h = 8;
		ci.outputStream = out;
		JpegCompressor.startCompress(ci, true);
		JpegCompressor.writeScanlines(ci, JpegEncodeUtil.toSampleRows(new byte[64], null, 1, 8, 8), 8);
		JpegEncodeUtil.finishCompress(ci);
		return out.toByteArray();
	}

	@Test
	public void anImageMissingRowsIsNotWritten() throws Exception
	{
		CompressInfo ci = JpegEncodeUtil.createCompressInfo(90);
		JpegEncodeUtil.setDefaults(ci);
		ci.w = 4;
		// The height is 2, but only one row of 4 RGB pixels (12 bytes) is written, so finishing
		// must fail.
		ci.h = 2;
		ci.outputStream = new ByteArrayOutputStream();
		JpegCompressor.startCompress(ci, true);
		JpegCompressor.writeScanlines(ci, JpegEncodeUtil.toSampleRows(new byte[12], null, 3, 4, 1), 1);
		try {
			JpegEncodeUtil.finishCompress(ci);
			fail("an image with a missing row was written");
		} catch (CodecException e) {
			// When finishing fails, nothing may have reached the output stream.
			assertEquals(0, ((ByteArrayOutputStream) ci.outputStream).size());
		}
	}

	@Test
	public void theDensityGoesIntoTheJfifHeaderEachTime() throws Exception
	{
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		for (int dpi : new int[] { 150, 300 }) {
			// the second write takes the pooled writer back
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Both the x and y density get the dpi, and the quality is 0.8.
			JpegImageWriter.writeJpegWithDensity(out, img, dpi, dpi, 0.8f);
			ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg").next();
			reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray())));
			IIOMetadata md = reader.getImageMetadata(0);
			Element jfif = (Element) ((Element) md.getAsTree("javax_imageio_jpeg_image_1.0")).getElementsByTagName("app0JFIF").item(0);
			assertEquals(Integer.toString(dpi), jfif.getAttribute("Xdensity"));
			// In JFIF, resUnits 1 means dots per inch, so Xdensity holds the dpi itself.
			assertEquals("1", jfif.getAttribute("resUnits"));
		}
	}
}
