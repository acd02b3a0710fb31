package com.solvalio.pdfProcess.support;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes images as PNG, with their resolution (the pHYs chunk, in pixels per metre).
 */
public class PngWriter {

	private static final String PNG_FORMAT = "javax_imageio_png_1.0";

	public static void write(OutputStream out, BufferedImage image, double dpiX, double dpiY) throws IOException {
		// next() throws when no PNG writer is registered.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
			IIOMetadataNode phys = new IIOMetadataNode("pHYs");
			// pHYs counts pixels per metre and an inch is 0.0254 m. For example, 72 dpi gives
			// round(2834.6) = 2835.
			phys.setAttribute("pixelsPerUnitXAxis", Long.toString(Math.round(dpiX / 0.0254)));
			phys.setAttribute("pixelsPerUnitYAxis", Long.toString(Math.round(dpiY / 0.0254)));
			phys.setAttribute("unitSpecifier", "meter");
			IIOMetadataNode root = new IIOMetadataNode(PNG_FORMAT);
			root.appendChild(phys);
			// Merging in the native format adds the chunk to the writer's default metadata; the
			// other defaults stay.
			metadata.mergeTree(PNG_FORMAT, root);
			writer.write(null, new IIOImage(image, null, metadata), null);
		} finally {
			// The writer is disposed before its stream is closed; out itself is left open for the
			// caller.
			writer.dispose();
			ios.close();
		}
	}
}
