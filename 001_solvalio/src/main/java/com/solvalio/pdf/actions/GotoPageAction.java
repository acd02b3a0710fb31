package com.solvalio.pdf.actions;

import com.solvalio.pdf.dom.IPDFPage;

/**
 * A GoTo action: goes to a page of this document, or to a named destination.
 * <p>
 * Zoom modes: 0 keep the zoom, 1 fit the page (/Fit), 2 fit the width (/FitH), 3 fit the height (/FitV),
 * 4 use the scale (/XYZ with a zoom).
 */
public class GotoPageAction extends Action {

	private IPDFPage page;
	/**
	 * -1 means that no page number was given; only the int constructor sets it.
	 */
	private int pageNumber = -1;
	private String destinationName;
	/**
	 * 0 by default: keep the current zoom.
	 */
	private int zoomMode;
	private int x;
	private int y;
	private double scale;

	public GotoPageAction(IPDFPage page) {
		this.page = page;
	}

	public GotoPageAction(IPDFPage page, int zoomMode) {
		this.page = page;
		this.zoomMode = zoomMode;
	}

	/** Goes to the given top and left position at the given scale (zoom mode 4). */
	public GotoPageAction(IPDFPage page, int top, int left, double scale) {
		this.page = page;
		// top is stored in y and left in x, in the opposite order to the parameters.
		this.y = top;
		this.x = left;
		this.scale = scale;
		this.zoomMode = 4;
	}

	/** Goes to a named destination, resolved when the action runs. */
	public GotoPageAction(String destinationName) {
		// For a named destination, page stays null and pageNumber stays -1.
		this.destinationName = destinationName;
	}

	/** Goes to a page given by its 1-based number. */
	public GotoPageAction(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public IPDFPage getPage() {
		return page;
	}

	/** The 1-based page number given at construction, or -1. */
	public int getPageNumber() {
		return pageNumber;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public int getZoomMode() {
		return zoomMode;
	}

	public void setZoomMode(int zoomMode) {
		this.zoomMode = zoomMode;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	@Override
	public String getActionTypeDesc() {
		return "Go To Page";
	}
}
