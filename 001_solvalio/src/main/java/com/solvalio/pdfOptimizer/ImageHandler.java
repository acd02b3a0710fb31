package com.solvalio.pdfOptimizer;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.content.PageImage;

/**
 * Chooses how an image drawn on a page is written again.
 */
public interface ImageHandler {

	/**
	 * The output for the image, or null to leave it unchanged.
	 */
	ImageOutput convertImage(PageImage image) throws PDFException;
}
