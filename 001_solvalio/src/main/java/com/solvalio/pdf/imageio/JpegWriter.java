package com.solvalio.pdf.imageio;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes images as JFIF JPEG through ImageIO, with their resolution.
 */
public class JpegWriter {

	/**
	 * Writes the image (its transparency flattened onto white) at a quality from 0 to 1, with the
	 * resolution in dots per inch in the JFIF header.
	 */
	public static void write(OutputStream out, BufferedImage image, int xdpi, int ydpi, float quality) throws IOException {
		BufferedImage rgb = image;
		// JPEG has no alpha. Images with alpha, and custom types, are redrawn onto RGB. The white
		// fill comes first so that transparent pixels become white, not the zero (black) of a new
		// TYPE_INT_RGB image.
		if (image.getColorModel().hasAlpha() || image.getType() == BufferedImage.TYPE_CUSTOM) {
			rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
		if (!writers.hasNext()) {
			throw new IOException("No JPEG writer available");
		}
		ImageWriter writer = writers.next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// Clamped to 0..1 because setCompressionQuality throws outside that range.
		param.setCompressionQuality(Math.max(0f, Math.min(1f, quality)));
		IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(rgb), param);
		Element tree = (Element) metadata.getAsTree("javax_imageio_jpeg_image_1.0");
		// resUnits 1 means dots per inch. If the default metadata has no JFIF node, no density is
		// written.
		NodeList jfif = tree.getElementsByTagName("app0JFIF");
		if (jfif.getLength() > 0) {
			Element e = (Element) jfif.item(0);
			e.setAttribute("resUnits", "1");
			e.setAttribute("Xdensity", Integer.toString(xdpi));
			e.setAttribute("Ydensity", Integer.toString(ydpi));
			// Edits to the DOM tree reach the metadata only when it is set back.
			metadata.setFromTree("javax_imageio_jpeg_image_1.0", tree);
		}
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(rgb, null, metadata), param);
		} finally {
			ios.close();
			writer.dispose();
		}
	}
}
