package com.solvalio.pdf;

import java.awt.geom.Rectangle2D;

/**
 * How pages are placed on the paper when a document is printed.
 */
public class PrintSettings {

	/**
	 * Public and mutable; the copy constructor copies only these four flags.
	 */
	public boolean m_AutoRotate;
	public boolean m_ShrinkToMargins;
	public boolean m_ExpandToMargins;
	public boolean m_CenterInPage;

	public PrintSettings(boolean autoRotate, boolean shrinkToMargins, boolean expandToMargins, boolean centerInPage) {
		m_AutoRotate = autoRotate;
		m_ShrinkToMargins = shrinkToMargins;
		m_ExpandToMargins = expandToMargins;
		m_CenterInPage = centerInPage;
	}

	public PrintSettings(PrintSettings other) {
		this(other.m_AutoRotate, other.m_ShrinkToMargins, other.m_ExpandToMargins, other.m_CenterInPage);
	}

	/** @return the part of the page to print, or null for the whole page */
	public Rectangle2D getPrintableRectangle(int pageIndex) {
		// Always null here, so the whole page prints; a subclass can return a part of the page
		// instead.
		return null;
	}

	public boolean isPrintPageContents() {
		return true;
	}

	public boolean isPrintAnnotations() {
		return true;
	}

	public boolean isPrintFormFields() {
		return true;
	}

	public boolean isPrintFormsOnly() {
		return false;
	}

	public boolean isScaleImagesToOutput() {
		return false;
	}

	/** @return true to show the library's own print dialog rather than the platform's */
	public boolean isSolvalioPrintDialog() {
		// Always false here, so the platform's print dialog is used.
		return false;
	}
}
