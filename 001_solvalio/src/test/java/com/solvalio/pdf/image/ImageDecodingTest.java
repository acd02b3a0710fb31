package com.solvalio.pdf.image;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;

/**
 * DCT and CCITT fax images decode to the pixels they were made from. The encoded data is made by
 * ImageIO's JPEG and TIFF writers (the fax data taken out of the TIFF's strip).
 */
public class ImageDecodingTest
{
	/**
	 * Forty 1-bit columns make five bytes per row.
	 */
	static final int W = 40, H = 8;

	/** Black in the left 10 columns and in row 5, white elsewhere. */
	static BufferedImage source()
	{
		// One bit per pixel, which the CCITT compressions of the TIFF writer need.
		BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, W, H);
		g.setColor(Color.black);
		g.fillRect(0, 0, 10, H);
		g.fillRect(0, 5, W, 1);
		g.dispose();
		return img;
	}

	/** The fax data of the only strip of a TIFF written with the given compression. */
	static byte[] faxData(String compression) throws Exception
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionType(compression);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(source(), null, null), param);
		}
		ByteBuffer tiff = ByteBuffer.wrap(bytes.toByteArray());
		// A TIFF starting with "II" is little-endian, otherwise big-endian. The first IFD offset
		// is at byte 4.
		tiff.order(tiff.get(0) == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		int ifd = tiff.getInt(4), offset = -1, length = -1;
		// After a 2-byte count come 12-byte entries: tag, type, count and value. A type 3 (SHORT)
		// value sits in the first two bytes of the value field; anything else is read as a 4-byte
		// LONG.
		for (int i = 0, n = tiff.getShort(ifd) & 0xFFFF; i < n; i++) {
			int e = ifd + 2 + 12 * i, tag = tiff.getShort(e) & 0xFFFF, type = tiff.getShort(e + 2);
			int value = type == 3 ? tiff.getShort(e + 8) & 0xFFFF : tiff.getInt(e + 8);
			// 273 is StripOffsets and 279 StripByteCounts. With one strip each holds a single
			// value.
			if (tag == 273)
				offset = value;
			else if (tag == 279)
				length = value;
		}
		// If either tag is missing, length or offset stays -1 and reading fails.
		byte[] data = new byte[length];
		tiff.position(offset);
		tiff.get(data);
		return data;
	}

	private static void assertDecodes(String compression, int k) throws Exception
	{
		PdfDictionary parms = new PdfDictionary();
		// K < 0 selects Group 4, K = 0 one-dimensional Group 3, K > 0 mixed Group 3.
		parms.put("K", new PdfInteger(k));
		// Modified Huffman rows start on a byte
		if (k == 0)
			parms.put("EncodedByteAlign", new com.solvalio.pdf.objects.PdfBoolean(true));
		parms.put("Columns", new PdfInteger(W));
		parms.put("Rows", new PdfInteger(H));
		PdfStream stream = new PdfStream();
		stream.put("Width", new PdfInteger(W));
		stream.put("Height", new PdfInteger(H));
		stream.put("ColorSpace", new PdfName("DeviceGray"));
		stream.put("BitsPerComponent", new PdfInteger(1));
		stream.put("Filter", new PdfName("CCITTFaxDecode"));
		stream.put("DecodeParms", parms);
		stream.setRawData(faxData(compression));

		BufferedImage img = new PdfImage(stream, null).getBufferedImage();
		BufferedImage src = source();
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				assertEquals(compression + " " + x + "," + y, src.getRGB(x, y), img.getRGB(x, y));
	}

	/** A 16 x 16 DCT image stream of the image, in the colour space named. */
	static PdfStream jpeg(BufferedImage image, String colorSpace) throws Exception
	{
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// JPEG is lossy, which is why the colour checks allow a tolerance of 6.
		ImageIO.write(image, "jpeg", jpeg);
		PdfStream stream = new PdfStream();
		stream.put("Width", new PdfInteger(16));
		stream.put("Height", new PdfInteger(16));
		stream.put("ColorSpace", new PdfName(colorSpace));
		stream.put("BitsPerComponent", new PdfInteger(8));
		stream.put("Filter", new PdfName("DCTDecode"));
		stream.setRawData(jpeg.toByteArray());
		return stream;
	}

	/** A 16 x 16 DCT image in DeviceRGB filled with 200, 30, 60. */
	static PdfStream filledJpeg() throws Exception
	{
		BufferedImage rgb = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.setColor(new Color(200, 30, 60));
		g.fillRect(0, 0, 16, 16);
		g.dispose();
		return jpeg(rgb, "DeviceRGB");
	}

	@Test
	public void decodesJpeg() throws Exception
	{
		int p = new PdfImage(filledJpeg(), null).getBufferedImage().getRGB(8, 8);
		assertEquals(200, (p >> 16) & 0xFF, 6);
		assertEquals(30, (p >> 8) & 0xFF, 6);
		assertEquals(60, p & 0xFF, 6);
	}

	@Test
	public void jpegSoftMaskGivesAlphaFromItsGrayLevels() throws Exception
	{
		BufferedImage gray = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
		int[] levels = new int[16 * 16];
		Arrays.fill(levels, 100);
		gray.getRaster().setPixels(0, 0, 16, 16, levels);
		PdfStream mask = jpeg(gray, "DeviceGray");

		PdfStream stream = new PdfStream();
		stream.put("Width", new PdfInteger(16));
		stream.put("Height", new PdfInteger(16));
		stream.put("ColorSpace", new PdfName("DeviceRGB"));
		stream.put("BitsPerComponent", new PdfInteger(8));
		stream.put("SMask", mask);
		// The samples are all zero; only the alpha taken from the mask is checked.
		stream.setRawData(new byte[16 * 16 * 3]);

		int p = new PdfImage(stream, null).getBufferedImage().getRGB(8, 8);
		// Alpha comes from the mask's gray level 100, within the JPEG tolerance.
		assertEquals(100, p >>> 24, 6);
	}

	@Test
	public void decodesGroup4AndGroup3() throws Exception
	{
		assertDecodes("CCITT T.6", -1);
		// ImageIO writes two-dimensional T.4
		assertDecodes("CCITT T.4", 1);
		// RLE is the Modified Huffman coding, for which assertDecodes adds EncodedByteAlign.
		assertDecodes("CCITT RLE", 0);
	}
}
