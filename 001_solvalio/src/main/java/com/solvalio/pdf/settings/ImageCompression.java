package com.solvalio.pdf.settings;

/**
 * How an image is compressed when it is written into a PDF: a compression type and, for lossy
 * types, a quality from 0 to 1.
 */
public class ImageCompression {

	private final int compression;
	/**
	 * The constructor takes any value; keeping it within 0 to 1 is the caller's task.
	 */
	private final float quality;

	public ImageCompression(int compression, float quality) {
		this.compression = compression;
		this.quality = quality;
	}

	public int getCompression() {
		return compression;
	}

	public float getQuality() {
		return quality;
	}
}
