package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * The region of an image source painted in sRGB: the pixels of getRegion() of the source, read
 * once.
 */
public class DecodedImage
{
	private final ImageSource source;
	private final PdfColorSpace colorSpace;
	private final PdfColorModel colorModel;
	private BufferedImage image;

	public DecodedImage(ImageSource source, PdfColorSpace colorSpace, PdfColorModel colorModel)
	{
		this.source = source;
		this.colorSpace = colorSpace;
		this.colorModel = colorModel;
	}

	/**
	 * The region in the source's pixel grid.
	 */
	public Rectangle getRegion()
	{
		return source.getRegion();
	}

	public BufferedImage getImage() throws PDFException
	{
		// Built on the first call and returned on later ones; the source is read sequentially,
		// once.
		if (image == null) {
			Rectangle r = source.getRegion();
			int stride = source.getNumComponents(), n = colorSpace.getNumComponents(), bpc = source.getBitsPerComponent();
			int[] row = new int[r.width * stride];
			int[] argb = new int[r.width];
			// At least 1×1, because BufferedImage rejects a zero width or height; an empty region
			// gives one transparent pixel.
			image = new BufferedImage(Math.max(1, r.width), Math.max(1, r.height), BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < r.height; y++) {
				// If the source ends early, the remaining rows stay transparent.
				if (source.readRows(row, 0, 1) == 0)
					break;
				for (int x = 0; x < r.width; x++)
					argb[x] = stride >= n ? colorModel.getRgb(row, x * stride, bpc) : 0;
				image.setRGB(0, y, r.width, 1, argb, 0, r.width);
			}
		}
		return image;
	}
}
