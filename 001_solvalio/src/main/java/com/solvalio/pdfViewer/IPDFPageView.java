package com.solvalio.pdfViewer;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TextSelection;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A page view of the viewer.
 */
public interface IPDFPageView {
	/**
	 * Shows the page with its colours inverted, or not.
	 */
	public void setInvertColorsMode(boolean invert);

	/**
	 * True while the page is shown with inverted colours.
	 */
	public boolean isInvertColorsMode();

	/** Sets the text selection shown on the page; null shows none. */
	public void setTextSelection(TextSelection textSelection);

	/** Removes the shown text selection and returns it. */
	public TextSelection clearTextSelection();

	/**
	 * The text selection the page currently shows.
	 */
	public TextSelection getTextSelection();

	/** Selects the text between the two page-space points and shows it. */
	public TextSelection selectTextWithCursors(Point2D upRight, Point2D lowLeft) throws PDFException;

	/** Selects the text in the page-space area and shows it. */
	public TextSelection selectTextInArea(Rectangle2D r) throws PDFException;
}
