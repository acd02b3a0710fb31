package com.solvalio.pdfProcess.image;

import com.solvalio.pdf.objects.PdfReference;

/**
 * The soft mask of a task's image and the stream it is written to at the task's size.
 */
public class RescaleTask {
	/**
	 * The task whose image's soft mask is rescaled; its size is the size the mask is written at.
	 */
	private final ImageTask task;
	private final PdfReference target;

	public RescaleTask(ImageTask task, PdfReference target) {
		this.task = task;
		this.target = target;
	}

	public ImageTask getTask() {
		return task;
	}

	public PdfReference getTarget() {
		return target;
	}
}
