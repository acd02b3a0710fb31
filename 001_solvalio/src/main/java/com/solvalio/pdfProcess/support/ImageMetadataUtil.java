package com.solvalio.pdfProcess.support;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

import java.awt.image.BufferedImage;

/**
 * The resolution of images in the standard ImageIO metadata format.
 */
final class ImageMetadataUtil {

	private static final String STANDARD = "javax_imageio_1.0";

	private ImageMetadataUtil() {
	}

	/**
	 * @return the writer's default metadata for the image with the resolution set, or null when
	 *         the writer cannot take it
	 */
	static IIOMetadata withResolution(ImageWriter writer, BufferedImage image, ImageWriteParam param, double dpiX, double dpiY) {
		IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), param);
		// A writer without the standard format gets its default metadata back unchanged; null
		// stays null.
		if (metadata == null || metadata.isReadOnly() || !metadata.isStandardMetadataFormatSupported()) {
			return metadata;
		}
		IIOMetadataNode h = new IIOMetadataNode("HorizontalPixelSize");
		// The standard format stores millimetres per pixel: 300 dpi gives 25.4 / 300 = 0.0847.
		h.setAttribute("value", Double.toString(25.4 / dpiX));
		IIOMetadataNode v = new IIOMetadataNode("VerticalPixelSize");
		v.setAttribute("value", Double.toString(25.4 / dpiY));
		IIOMetadataNode dim = new IIOMetadataNode("Dimension");
		dim.appendChild(h);
		dim.appendChild(v);
		IIOMetadataNode root = new IIOMetadataNode(STANDARD);
		root.appendChild(dim);
		try {
			// Merging keeps the other nodes of the writer's default metadata.
			metadata.mergeTree(STANDARD, root);
		} catch (IIOInvalidTreeException e) {
			// the writer keeps its default resolution
		}
		return metadata;
	}

	/** @return the resolution {x, y} in dots per inch, 72 where the metadata has none */
	static int[] readResolution(IIOMetadata metadata) {
		int[] dpi = { 72, 72 };
		if (metadata == null || !metadata.isStandardMetadataFormatSupported()) {
			return dpi;
		}
		IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(STANDARD);
		String[] names = { "HorizontalPixelSize", "VerticalPixelSize" };
		for (int i = 0; i < 2; i++) {
			org.w3c.dom.NodeList nodes = root.getElementsByTagName(names[i]);
			if (nodes.getLength() > 0) {
				try {
					double mm = Double.parseDouble(((IIOMetadataNode) nodes.item(0)).getAttribute("value"));
					// A size of zero or less is skipped rather than divided by. 0.0847 mm gives
					// round(299.9) = 300 dpi.
					if (mm > 0) {
						dpi[i] = (int) Math.round(25.4 / mm);
					}
				} catch (NumberFormatException e) {
					// keeps 72
				}
			}
		}
		return dpi;
	}
}
