package com.solvalio.pdfProcess.options;

/**
 * How to re-encode an image. Resolution in DPI (0 keeps it); colour space 0 keeps it, 1 RGB,
 * 2 gray, 3 CMYK, 4 black and white; filter 0 keeps it, 1 JPEG, 2 JPEG 2000, 3 JBIG2, 4 Flate;
 * quality 0 to 1 for the JPEG filters.
 */
public class ImageCompressionOptions {
	/**
	 * The values are stored as given; nothing here checks them against the ranges above.
	 */
	private final int dpi;
	private final int colorSpace;
	private final int filter;
	private final float quality;

	public ImageCompressionOptions(int dpi, int colorSpace, int filter, float quality) {
		this.dpi = dpi;
		this.colorSpace = colorSpace;
		this.filter = filter;
		this.quality = quality;
	}

	public int getDpi() {
		return dpi;
	}

	public int getColorSpace() {
		return colorSpace;
	}

	public int getFilter() {
		return filter;
	}

	public float getQuality() {
		return quality;
	}
}
