package com.solvalio.pdfViewer.undo;

import com.solvalio.pdf.PDFException;

/**
 * A change to a page that can be undone and done again.
 */
public interface PageAction {
	public void undo() throws PDFException;

	public void redo() throws PDFException;

	public void setName(String name);

	public String getName();
}
