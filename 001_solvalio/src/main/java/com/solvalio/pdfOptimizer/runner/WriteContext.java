package com.solvalio.pdfOptimizer.runner;

import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfProcess.image.ImageTask;

import java.util.Hashtable;

/**
 * The images to write again, each with its task, by the reference of the image stream.
 */
public class WriteContext extends Hashtable<PdfReference, ImageTask> {
	private static final long serialVersionUID = 1L;

	public ImageTask getTask(PdfReference ref) {
		return get(ref);
	}

	public void putTask(PdfStream image, ImageTask task) {
		// A second task for the same image replaces the first. An image with no reference throws,
		// because Hashtable takes no null key.
		put(image.getReference(), task);
	}
}
