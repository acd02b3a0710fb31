package com.solvalio.pdf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Images made into pages, as PDFDocument.appendJPEGAsPage and appendPNGAsPage/appendImageAsPage
 * read them: the image XObject and the page size that follows from the image's resolution.
 */
public class ImagePageSourceTest {

	/**
	 * 300 by 150 pixels: the left half is red and the right half white.
	 */
	private static BufferedImage picture() {
		BufferedImage img = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 150; y++) {
			for (int x = 0; x < 300; x++) {
				img.setRGB(x, y, x < 150 ? Color.RED.getRGB() : Color.WHITE.getRGB());
			}
		}
		return img;
	}

	@Test
	public void aJpegIsKeptAsItIsAndSizedByItsResolution() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture(), "jpeg", out);
		byte[] jpeg = out.toByteArray();
		// the JFIF header (right after SOI): density unit 1 (dots per inch), 150 x 150
		assertEquals("JFIF", new String(jpeg, 6, 4, "ISO-8859-1"));
		// Bytes 13 to 17 hold the density unit, then X and Y density as big-endian 16-bit numbers;
		// 0 and 150 make 150.
		jpeg[13] = 1;
		jpeg[14] = 0;
		jpeg[15] = (byte) 150;
		jpeg[16] = 0;
		jpeg[17] = (byte) 150;

		TextFieldContext image = TextFieldContext.readJpegStream(new ByteArrayInputStream(jpeg));
		assertEquals(300, image.getWidth());
		assertEquals(150, image.getHeight());
		// 300 pixels at 150 dpi is 2 inches, and 150 pixels is 1 inch.
		assertEquals(2.0, image.getWidthInches(), 1e-9);
		assertEquals(1.0, image.getHeightInches(), 1e-9);
		assertEquals("DCTDecode", ((PdfName) image.get("Filter")).getName());
		assertEquals("DeviceRGB", ((PdfName) image.get("ColorSpace")).getName());
		// The patched file comes back byte for byte, so the JPEG is not decoded and written again.
		assertArrayEquals(jpeg, image.getRawData());

		image.setResolution(300, 300);
		// At 300 dpi the 300 pixels make 1 inch.
		assertEquals(1.0, image.getWidthInches(), 1e-9);
	}

	@Test
	public void anotherImageIsWrittenAsFlatePixels() throws Exception {
		TextFieldContext image = new TextFieldContext(picture(), 72, 72, 4, 0f);
		assertEquals(300, ((PdfNumber) image.get("Width")).intValue());
		assertEquals("FlateDecode", ((PdfName) image.get("Filter")).getName());
		byte[] pixels = image.getDecodedData();
		// Three bytes per pixel and no alpha: 300 x 150 x 3 = 135000.
		assertEquals(300 * 150 * 3, pixels.length);
		assertEquals((byte) 255, pixels[0]);
		assertEquals((byte) 0, pixels[1]);
		// Byte 601 is the green of pixel 200 in the first row, which is white.
		assertEquals((byte) 255, pixels[3 * 200 + 1]);
	}

	@Test
	public void aFileThatIsNotAJpegIsRefused() throws Exception {
		try {
			// These bytes do not start with the JPEG SOI marker.
			TextFieldContext.readJpegStream(new ByteArrayInputStream("GIF89a....".getBytes("ISO-8859-1")));
			fail("accepted");
		} catch (PDFException expected) {
		}
	}
}
