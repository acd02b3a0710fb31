package com.solvalio.pdfViewer.rendering;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Tints an image with one colour: dark pixels take the colour, white stays white, and the
 * alpha is kept. Used to tell two overlaid renderings apart.
 */
public class ColorFilter {
	private final int red;
	private final int green;
	private final int blue;

	public ColorFilter(Color color) {
		this.red = color.getRed();
		this.green = color.getGreen();
		this.blue = color.getBlue();
	}

	/**
	 * Writes the tinted pixels of src into dst (which may be src) and returns dst; a null dst
	 * gets a new ARGB image.
	 */
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		int w = src.getWidth();
		int h = src.getHeight();
		if (dst == null) {
			dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		}
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			src.getRGB(0, y, w, 1, row, 0, w);
			for (int x = 0; x < w; x++) {
				int argb = row[x];
				int r = (argb >> 16) & 0xff;
				int g = (argb >> 8) & 0xff;
				int b = argb & 0xff;
				// luminance 0 (black) gives the colour, 255 (white) gives white
				int lum = (r * 299 + g * 587 + b * 114) / 1000;
				// E.g. a blue filter (0,0,255) gives blue for black, and 128,128,255 for grey 128.
				int nr = red + (255 - red) * lum / 255;
				int ng = green + (255 - green) * lum / 255;
				int nb = blue + (255 - blue) * lum / 255;
				// Alpha is copied unchanged. Each row is read whole before it is written, so src
				// and dst may be the same image.
				row[x] = (argb & 0xff000000) | (nr << 16) | (ng << 8) | nb;
			}
			dst.setRGB(0, y, w, 1, row, 0, w);
		}
		return dst;
	}
}
