package com.solvalio.pdfViewer.images;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.ImageFilter;
import com.solvalio.pdf.filters.ImageSource;
import com.solvalio.pdf.filters.SampleSource;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.image.BufferedImage;

/**
 * A JBIG2Decode image, decoded by the JBIG2 ImageIO plug-in into 1-bit samples.
 */
public class JbigImage extends ImageFilter
{
	public JbigImage(PdfStream stream, IResourceManager resourceManager, PdfResources resources) throws PDFException
	{
		super(stream, resourceManager, resources);
	}

	@Override
	public ImageSource createSource() throws PDFException
	{
		return applyDecode(new SampleSource(decode(stream, getWidth(), getHeight()), getWidth(), getHeight(), 1, 1));
	}

	/**
	 * JBIG2 data (after the JBIG2Globals segments of its DecodeParms) as 1-bit rows with 0 for
	 * black, as PDF reads JBIG2Decode output.
	 */
	public static byte[] decode(PdfStream s, int w, int h) throws PDFException
	{
		PdfObject parms = s.get("DecodeParms");
		// Of a DecodeParms array, the last entry is used; an empty array gives no parameters.
		if (parms instanceof PdfArray)
			parms = ((PdfArray) parms).size() == 0 ? null : ((PdfArray) parms).getResolved(((PdfArray) parms).size() - 1);
		PdfObject globals = parms instanceof PdfDictionary ? ((PdfDictionary) parms).get("JBIG2Globals") : null;
		byte[] data = s.getDecodedData();
		// The globals segments go in front of the page data, so the plug-in reads both as one
		// stream.
		if (globals instanceof PdfStream) {
			byte[] g = ((PdfStream) globals).getDecodedData();
			byte[] all = new byte[g.length + data.length];
			System.arraycopy(g, 0, all, 0, g.length);
			System.arraycopy(data, 0, all, g.length, data.length);
			data = all;
		}
		BufferedImage img = JpxImage.readWithPlugin(data, "jbig2");
		// Rows are packed 8 pixels to a byte, each row padded to a whole byte: width 10 gives 2
		// bytes a row.
		int rowBytes = (w + 7) / 8;
		byte[] rows = new byte[rowBytes * h];
		// A bit is set for a pixel whose blue channel is 128 or more, or one outside the decoded
		// image; all other bits stay 0.
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				if (x >= img.getWidth() || y >= img.getHeight() || (img.getRGB(x, y) & 0xFF) >= 128)
					rows[y * rowBytes + x / 8] |= 0x80 >> (x & 7);
		return rows;
	}
}
