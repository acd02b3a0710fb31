package com.solvalio.pdf;

import com.solvalio.pdf.source.PDFSource;

/**
 * Opens and closes documents for a viewer (the viewer bean's own handler loads into the bean).
 */
public interface IWindowHandler {

	/**
	 * Opens the document read from the given source.
	 */
	void openDoc(PDFSource source) throws PDFException;

	void closeDoc(boolean na);
}
