package com.solvalio.pdf.image;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Image helpers.
 */
public class ImageUtil {

	/**
	 * The image in the screen's own layout, so it draws fast on screen; the image itself where
	 * there is no screen or it already has that layout.
	 */
	public static BufferedImage toCompatibleImage(BufferedImage image) {
		// Without a screen there is no screen configuration to match.
		if (GraphicsEnvironment.isHeadless()) {
			return image;
		}
		GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration();
		// The same colour model means drawing needs no conversion, so the image is returned as it
		// is.
		if (image.getColorModel().equals(gc.getColorModel(image.getTransparency()))) {
			return image;
		}
		BufferedImage compatible = gc.createCompatibleImage(image.getWidth(), image.getHeight(),
				image.getColorModel().hasAlpha() ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
		Graphics2D g = compatible.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return compatible;
	}
}
