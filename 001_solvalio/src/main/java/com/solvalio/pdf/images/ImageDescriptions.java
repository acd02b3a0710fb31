package com.solvalio.pdf.images;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.image.PdfImage;

/**
 * Short descriptions of images for reports.
 */
public class ImageDescriptions {

	/**
	 * The image's compression, colour space and bits per sample, e.g. "DCTDecode, DeviceRGB,
	 * 8 bit".
	 */
	public static String describe(PdfImage image) throws PDFException {
		String compression = image.getCompression();
		// A mask has no colour space of its own, so it is named ImageMask. A null compression
		// reads "Uncompressed" and a null space reads "?".
		String colorSpace = image.isImageMask() ? "ImageMask" : image.getColorSpaceName(); //$NON-NLS-1$
		return (compression == null ? "Uncompressed" : compression) + ", " //$NON-NLS-1$ //$NON-NLS-2$
				+ (colorSpace == null ? "?" : colorSpace) + ", " + image.getBitsPerComponent() + " bit"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
