package com.solvalio.pdf.filters.codec;

import java.io.OutputStream;

/**
 * The state of one JPEG compression: image size, output, quality, number of components and the
 * rows given so far. Made by JpegEncodeUtil.createCompressInfo.
 */
public class CompressInfo {
	/** Image width in pixels. */
	public int w;
	/** Image height in pixels. */
	public int h;
	/** Receives the JPEG data. */
	public OutputStream outputStream;

	int defaultQuality;
	int quality;
	boolean forceBaseline;
	/** 1 (gray), 3 (RGB, coded as YCbCr) or 4 (CMYK, coded as is). */
	int numComponents;
	/** The samples of the whole image while compressing, null before and after. */
	byte[] samples;
	/** The next row to write. */
	int nextRow;

	/**
	 * Package-private: instances come from JpegEncodeUtil.createCompressInfo, which gives the
	 * default quality.
	 */
	CompressInfo(int defaultQuality) {
		this.defaultQuality = defaultQuality;
	}
}
