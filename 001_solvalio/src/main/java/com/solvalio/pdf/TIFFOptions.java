package com.solvalio.pdf;

/**
 * Resolution and compression of TIFF output.
 */
public class TIFFOptions {

	/**
	 * Dots per inch; 72 gives one pixel per point.
	 */
	private final int dpi;
	private final String compression;

	/**
	 * @param dpi the resolution of the images
	 * @param compression the TIFF compression type name (for example "PackBits", "LZW", "Deflate",
	 *            "CCITT T.6"), or null for none
	 */
	public TIFFOptions(int dpi, String compression) {
		this.dpi = dpi;
		// Null means no compression; the name is not checked here.
		this.compression = compression;
	}

	public int getDPI() {
		return dpi;
	}

	public String getCompression() {
		return compression;
	}
}
