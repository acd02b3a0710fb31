package com.solvalio.pdfProcess.support;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes images as PNG, with their resolution.
 */
public class PngWriter {

	public static void write(OutputStream out, BufferedImage image, double dpiX, double dpiY) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(image, null, ImageMetadataUtil.withResolution(writer, image, null, dpiX, dpiY)), null);
		} finally {
			writer.dispose();
			ios.close();
		}
	}
}
