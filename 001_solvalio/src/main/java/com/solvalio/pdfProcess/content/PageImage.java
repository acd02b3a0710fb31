package com.solvalio.pdfProcess.content;

import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdfProcess.image.ImageEncoder;

/**
 * An image drawn on a page, with the size it is shown at in page units.
 */
public class PageImage {
	public final PdfImage pdfImage;
	private final float displayWidth;
	private final float displayHeight;

	public PageImage(PdfImage pdfImage, float displayWidth, float displayHeight) {
		this.pdfImage = pdfImage;
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
	}

	/**
	 * In page units from the drawing transform, not the image's pixel count.
	 */
	public float getDisplayWidth() {
		return displayWidth;
	}

	public float getDisplayHeight() {
		return displayHeight;
	}

	/** Colour, or indexed (a palette of colours). */
	public boolean isColor() {
		// Indexed images count as colour whatever their palette holds.
		return ImageEncoder.isColorImage(pdfImage) || ImageEncoder.isIndexed(pdfImage);
	}

	/** Gray with more than 1 bit per sample. */
	public boolean isGray() {
		return ImageEncoder.isMultiChannelGray(pdfImage);
	}
}
