package com.solvalio.pdfOptimizer;

/**
 * How an image is to be written again: compression (0 keep the source's, 1 JPEG, 2 JPEG 2000,
 * 3 JBIG2, 4 Flate), its quality, colour space (0 keep, 1 RGB, 2 or 4 gray, 3 CMYK) and pixel
 * size.
 */
public class ImageOutput {
	private final int compression;
	private final float compressionQuality;
	private final int colorSpace;
	/**
	 * Only width and height can change after construction, through their setters.
	 */
	private int imageWidth;
	private int imageHeight;
	private final boolean onlyChangeIfSmaller;

	/**
	 * Values are stored without checks; the codes are those given in the class comment.
	 */
	public ImageOutput(int compression, float compressionQuality, int colorSpace, int imageWidth, int imageHeight,
			boolean onlyChangeIfSmaller) {
		this.compression = compression;
		this.compressionQuality = compressionQuality;
		this.colorSpace = colorSpace;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.onlyChangeIfSmaller = onlyChangeIfSmaller;
	}

	/**
	 * JPEG and JPEG 2000 output at quality 0.8; the result is kept even when it is larger.
	 */
	public ImageOutput(int compression, int colorSpace, int imageWidth, int imageHeight) {
		this(compression, 0.8f, colorSpace, imageWidth, imageHeight, false);
	}

	public int getCompression() {
		return compression;
	}

	public float getCompressionQuality() {
		return compressionQuality;
	}

	public int getColorSpace() {
		return colorSpace;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public boolean isOnlyChangeIfSmaller() {
		return onlyChangeIfSmaller;
	}

	@Override
	public String toString() {
		// For example: compression 1 (0.8), color space 1, 800 x 600.
		return "compression " + compression + " (" + compressionQuality + "), color space " + colorSpace + ", "
				+ imageWidth + " x " + imageHeight;
	}
}
