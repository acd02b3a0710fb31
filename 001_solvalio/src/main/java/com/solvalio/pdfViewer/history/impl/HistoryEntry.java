package com.solvalio.pdfViewer.history.impl;

/**
 * One visited location: page, position on the page, scale and zoom mode.
 */
public class HistoryEntry {
	private int pageIndex;
	private int x;
	private int y;
	private double scale;
	private int zoomMode;
	private int pageNumber;

	/**
	 * @param pageIndex index of the page the location points at
	 * @param x left of the location on the page
	 * @param y top of the location on the page
	 * @param pageNumber the page shown in the middle of the view
	 */
	public HistoryEntry(int pageIndex, int x, int y, double scale, int zoomMode, int pageNumber) {
		set(pageIndex, x, y, scale, zoomMode, pageNumber);
	}

	/**
	 * Protected so a subclass can move an entry in place after it is in a history.
	 */
	protected void set(int pageIndex, int x, int y, double scale, int zoomMode, int pageNumber) {
		this.pageIndex = pageIndex;
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.zoomMode = zoomMode;
		this.pageNumber = pageNumber;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Same value as getX.
	 */
	public int getLeft() {
		return x;
	}

	/**
	 * Same value as getY.
	 */
	public int getTop() {
		return y;
	}

	public double getScale() {
		return scale;
	}

	public int getZoomMode() {
		return zoomMode;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	/** True when both entries show the same location at the same scale. */
	public boolean sameLocation(HistoryEntry other) {
		// pageNumber is not compared. Scale is compared with ==, so scales differing only by
		// rounding count as different locations.
		return other != null && pageIndex == other.pageIndex && x == other.x && y == other.y && scale == other.scale
				&& zoomMode == other.zoomMode;
	}

	@Override
	public String toString() {
		// The page prints one-based: index 0 shows as "page 1".
		return "page " + (pageIndex + 1) + " (" + x + ", " + y + ") scale " + scale + " zoom " + zoomMode; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
