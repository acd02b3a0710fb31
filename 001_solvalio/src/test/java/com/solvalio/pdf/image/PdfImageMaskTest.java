package com.solvalio.pdf.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;

import org.junit.Test;

/**
 * The mask row of the image properties dialog: which mask an image has and the image the mask's
 * resolution is measured on.
 */
public class PdfImageMaskTest {

	private static PdfStream image(int w, int h, String colorSpace) {
		PdfStream s = new PdfStream();
		s.put("Type", new PdfName("XObject"));
		s.put("Subtype", new PdfName("Image"));
		s.put("Width", new PdfInteger(w));
		s.put("Height", new PdfInteger(h));
		s.put("BitsPerComponent", new PdfInteger(8));
		s.put("ColorSpace", new PdfName(colorSpace));
		// At 8 bits: one byte per pixel for gray, three for DeviceRGB.
		s.setRawData(new byte[w * h * (colorSpace.equals("DeviceRGB") ? 3 : 1)]);
		return s;
	}

	@Test
	public void softMaskIsMeasuredOnItsOwnSize() throws Exception {
		PdfStream s = image(40, 20, "DeviceRGB");
		// The mask is 10 x 5 on a 40 x 20 image, so any size taken from the image would fail the
		// checks below.
		s.put("SMask", image(10, 5, "DeviceGray"));
		PdfImage img = new PdfImage(s, null);
		assertEquals("SMask", img.getMaskDescription());
		assertEquals(10, img.getMask().getWidth());
		assertEquals(5, img.getMask().getHeight());
	}

	@Test
	public void colorKeyMaskIsTheImageItself() throws Exception {
		PdfStream s = image(4, 4, "DeviceGray");
		PdfArray range = new PdfArray();
		range.add(new PdfInteger(0));
		range.add(new PdfInteger(10));
		// A two-number /Mask array is a colour key range for the one gray component, not a mask
		// image.
		s.put("Mask", range);
		PdfImage img = new PdfImage(s, null);
		assertEquals("Color key", img.getMaskDescription());
		// A colour key mask has no image of its own; the image itself is returned.
		assertSame(img, img.getMask());
	}

	@Test
	public void noMask() throws Exception {
		PdfImage img = new PdfImage(image(2, 2, "DeviceGray"), null);
		assertNull(img.getMaskDescription());
		assertNull(img.getMask());
	}
}
