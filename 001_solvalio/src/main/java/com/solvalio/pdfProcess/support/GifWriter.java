package com.solvalio.pdfProcess.support;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes images as GIF. The format holds no resolution, only the pixels; images with alpha or
 * more than 256 colours are reduced by the GIF writer.
 */
public class GifWriter {

	/**
	 * @param dpiX the resolution the image was made at; GIF has no place to store it
	 */
	public static void write(OutputStream out, BufferedImage image, double dpiX, double dpiY) throws IOException {
		BufferedImage rgb = image;
		// Indexed and opaque RGB images are written as they are; every other type is first redrawn
		// into RGB.
		if (image.getType() != BufferedImage.TYPE_BYTE_INDEXED && image.getType() != BufferedImage.TYPE_INT_RGB) {
			// GIF has no partial transparency: the image is flattened onto white
			rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = rgb.createGraphics();
			g.setColor(java.awt.Color.WHITE);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}
		// next() throws NoSuchElementException when no GIF writer is registered.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(rgb, null, null), null);
		} finally {
			// The writer and the image stream are released even when writing fails.
			writer.dispose();
			ios.close();
		}
	}
}
