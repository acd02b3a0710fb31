package com.solvalio.pdf.content.operators;

import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

/**
 * An operation that sets a colour in a colour space.
 */
public interface ColorOperation extends GraphicsStateOperation
{
	/**
	 * This is the space that the operation's components are given in.
	 */
	public PdfColorSpace getColorSpace();
}
