package com.solvalio.pdfViewer;

/**
 * A page view of the viewer.
 */
public interface IPDFPageView {
	/**
	 * Shows the page with its colours inverted, or not.
	 */
	public void setInvertColorsMode(boolean invert);
}
