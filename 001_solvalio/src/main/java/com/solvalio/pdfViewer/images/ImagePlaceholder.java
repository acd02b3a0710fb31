package com.solvalio.pdfViewer.images;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.ImageFilter;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;

import java.util.Arrays;

/**
 * Stands in for an image that cannot be loaded: a light gray area of the image's size.
 */
public class ImagePlaceholder
{
	public static ImageFilter createPlaceholder(double width, double height) throws PDFException
	{
		// Fractions are cut off and sizes below 1 are raised to 1, so a zero or negative size
		// still gives a 1 by 1 image.
		int w = Math.max(1, (int) width), h = Math.max(1, (int) height);
		PdfStream stream = new PdfStream();
		stream.put("Width", new PdfInteger(w));
		stream.put("Height", new PdfInteger(h));
		stream.put("ColorSpace", new PdfName("DeviceGray"));
		stream.put("BitsPerComponent", new PdfInteger(8));
		byte[] gray = new byte[w * h];
		// One byte per pixel at 8 bits of DeviceGray; 0xD0 is a light gray.
		Arrays.fill(gray, (byte) 0xD0);
		stream.setData(gray);
		return new DefaultImage(stream, null, null);
	}
}
