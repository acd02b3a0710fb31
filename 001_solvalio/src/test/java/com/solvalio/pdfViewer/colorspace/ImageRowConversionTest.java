package com.solvalio.pdfViewer.colorspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.IndexColorModel;

import org.junit.Test;

/**
 * Image rows as the image encoder converts them: samples of bpc bits into 8-bit RGB, gray and
 * an indexed image's colour table.
 */
public class ImageRowConversionTest {

	@Test
	public void indexedSamplesAreTableIndexesNotScaledValues() {
		// two entries: red, blue
		IndexedColorSpace cs = new IndexedColorSpace(DeviceRgbColorSpace.getInstance(), 1,
				new byte[] { (byte) 255, 0, 0, 0, 0, (byte) 255 });
		byte[] out = new byte[6];
		// The samples are 8 bits but hold indexes. Index 1 must give blue, not 1/255 of a colour.
		cs.toRgb(new int[] { 1, 0 }, 2, 1, 8, out, 0);
		assertArrayEquals(new byte[] { 0, 0, (byte) 255, (byte) 255, 0, 0 }, out);

		// The table entries come back as opaque ARGB, one entry per index 0..hival.
		IndexColorModel icm = cs.getIndexColorModel();
		assertEquals(2, icm.getMapSize());
		assertEquals(0xffff0000, icm.getRGB(0));
		assertEquals(0xff0000ff, icm.getRGB(1));
	}

	@Test
	public void samplesScaleByTheirBitDepthAndRowsStartAtOffset() {
		byte[] out = new byte[4];
		// 1-bit gray: 1 is white; written after the first two bytes
		DeviceGrayColorSpace.getInstance().toGray(new int[] { 1, 0 }, 2, 1, 1, out, 2);
		// At 1 bit the sample 1 is the maximum and scales to 255. Bytes 0 and 1 come before the
		// offset and stay 0.
		assertArrayEquals(new byte[] { 0, 0, (byte) 255, 0 }, out);

		// DeviceCMYK full cyan to RGB, then to gray by luminance
		byte[] rgb = new byte[3];
		DeviceCmykColorSpace.getInstance().toRgb(new int[] { 255, 0, 0, 0 }, 1, 1, 8, rgb, 0);
		assertArrayEquals(new byte[] { 0, (byte) 255, (byte) 255 }, rgb);
		byte[] gray = new byte[1];
		DeviceCmykColorSpace.getInstance().toGray(new int[] { 255, 0, 0, 0 }, 1, 1, 8, gray, 0);
		// (0, 255, 255) weighted by luminance is (0.587 + 0.114) * 255 = 178.755, which rounds to
		// 179.
		assertEquals(Math.round((0.587f + 0.114f) * 255), gray[0] & 0xff);
	}
}
