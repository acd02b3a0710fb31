package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.dom.IPDFPage;

/**
 * A destination in a document: a page and how to show it. The zoom modes follow
 * GotoPageAction: 0 keep the zoom, 1 fit the page, 2 fit the width, 3 fit the height, 4 position
 * and scale.
 */
public class Destination {

	/**
	 * All fields are final and set once, in the constructor.
	 */
	private final IPDFPage page;
	private final int zoomMode;
	/**
	 * left and top are whole numbers, and 0 where the destination gives none.
	 */
	private final int left;
	private final int top;
	private final double scale;

	public Destination(IPDFPage page, int zoomMode, int left, int top, double scale) {
		this.page = page;
		this.zoomMode = zoomMode;
		this.left = left;
		this.top = top;
		this.scale = scale;
	}

	public IPDFPage getPage() {
		return page;
	}

	public int getZoomMode() {
		return zoomMode;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	/** @return the scale of zoom mode 4 (1 is 100%); 0 keeps the current one */
	public double getScale() {
		return scale;
	}
}
