package com.solvalio.pdfProcess.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.solvalio.pdf.TIFFOptions;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;

/**
 * Page images saved as TIFF and PNG, as PDFPage.savePageAsTIFF/PNG and PDFDocument.saveDocumentAsTIFF
 * write them: the resolution of the rendering goes into the file, with the chosen compression.
 */
public class ImageWritersTest {

	private static BufferedImage page() {
		// The page is 85 x 110 pixels, white, with a blue rectangle over x 10..40 and y 10..30.
		BufferedImage img = new BufferedImage(85, 110, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 85, 110);
		g.setColor(Color.BLUE);
		g.fillRect(10, 10, 30, 20);
		g.dispose();
		return img;
	}

	private static ImageReader read(byte[] bytes, String format) throws IOException {
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
		// This takes the first reader registered for the format and throws NoSuchElementException
		// if none is installed.
		ImageReader reader = ImageIO.getImageReadersByFormatName(format).next();
		reader.setInput(in);
		return reader;
	}

	@Test
	public void aTiffKeepsTheResolutionAndCompressionOfTheOptions() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TiffWriter.write(out, page(), new TIFFOptions(150, "PackBits"));

		ImageReader reader = read(out.toByteArray(), "tiff");
		// Both axes come back as the 150 given in the options.
		assertArrayEquals(new int[] { 150, 150 }, TiffWriter.readResolution(reader.getImageMetadata(0)));
		String tree = javax.imageio.metadata.IIOMetadataFormatImpl.standardMetadataFormatName;
		javax.imageio.metadata.IIOMetadataNode root = (javax.imageio.metadata.IIOMetadataNode) reader.getImageMetadata(0).getAsTree(tree);
		assertEquals("PackBits", ((javax.imageio.metadata.IIOMetadataNode) root.getElementsByTagName("CompressionTypeName").item(0))
				.getAttribute("value"));
		BufferedImage back = reader.read(0);
		// (20, 20) lies inside the blue rectangle and (60, 60) on the white, so exact colours show
		// the round trip lost nothing.
		assertEquals(Color.BLUE.getRGB(), back.getRGB(20, 20));
		assertEquals(Color.WHITE.getRGB(), back.getRGB(60, 60));
	}

	@Test
	public void aPngKeepsTheResolution() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PngWriter.write(out, page(), 300, 300);
		// For PNG the resolution is passed as separate x and y values rather than through options.
		assertArrayEquals(new int[] { 300, 300 }, ImageMetadataUtil.readResolution(read(out.toByteArray(), "png").getImageMetadata(0)));
	}

	@Test
	public void anUnknownTiffCompressionIsRefused() {
		try {
			// The writer must refuse a compression name it does not know with an IOException;
			// reaching fail means it was accepted.
			TiffWriter.write(new ByteArrayOutputStream(), page(), new TIFFOptions(72, "Zip2000"));
			fail("unknown compression accepted");
		} catch (IOException expected) {
		}
	}
}
