package com.solvalio.pdfProcess.image;

import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdfOptimizer.ImageOutput;

/**
 * An image and how it is to be written again.
 */
public class ImageTask {
	/**
	 * The task only pairs the image with its output settings; both are fixed at construction.
	 */
	private final PdfImage image;
	private final ImageOutput output;

	public ImageTask(PdfImage image, ImageOutput output) {
		this.image = image;
		this.output = output;
	}

	public PdfImage getImage() {
		return image;
	}

	public ImageOutput getOutput() {
		return output;
	}
}
