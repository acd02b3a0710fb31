package com.solvalio.pdfViewer.model;

import com.solvalio.pdf.objects.PdfStream;

/**
 * An icon of a push button (/MK /I, /RI or /IX): the form XObject stream that draws it.
 */
public class AppearanceImage {

	private final PdfStream stream;

	public AppearanceImage(PdfStream stream) {
		// The stream is kept as the same object, with no check; a null is stored as null.
		this.stream = stream;
	}

	/** The form XObject that draws the icon. */
	public PdfStream getStream() {
		return stream;
	}
}
