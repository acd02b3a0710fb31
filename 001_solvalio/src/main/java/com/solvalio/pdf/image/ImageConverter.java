package com.solvalio.pdf.image;

import java.awt.image.BufferedImage;

/**
 * Converts rendered images for display.
 */
public class ImageConverter {

	/**
	 * Static helpers only; there are no instances.
	 */
	private ImageConverter() {
	}

	/** @see ImageUtil#toCompatibleImage(BufferedImage) */
	public static BufferedImage convert(BufferedImage image) {
		return ImageUtil.toCompatibleImage(image);
	}
}
