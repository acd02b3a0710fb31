package com.solvalio.pdfWeb;

/**
 * Options for writing pages as SVG.
 */
public class SVGOptions {

	/**
	 * False by default: no border, and the page background is drawn.
	 */
	private boolean pageBorder;

	/**
	 * Whether each page is drawn on a bordered rectangle (class "solvalio_pageborder").
	 */
	public void setPageBorder(boolean pageBorder) {
		this.pageBorder = pageBorder;
	}

	public boolean isPageBorder() {
		return pageBorder;
	}
}
