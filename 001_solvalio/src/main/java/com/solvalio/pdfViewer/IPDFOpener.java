package com.solvalio.pdfViewer;

import com.solvalio.pdf.PDFException;

/**
 * Opens a document in a viewer when the user asks for one (the toolbar's open button).
 */
public interface IPDFOpener {
	/**
	 * Lets the user choose a document and loads it into the viewer.
	 */
	public void openFile(PDFViewerBean viewer) throws PDFException;
}
