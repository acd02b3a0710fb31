/*
 * Callback interface that receives positions, each given as a page and y1 plus an outer flag, as
 * plain points, named points or markers.
 */
package com.solvalio.pdf.util;

public interface CoordinateListener {
	public void onNamedPoint(int page, int y1, boolean outer, String name);
	public void onPoint(int page, int y1, boolean outer);
	public void onMarker(int page, int y1, boolean outer);
}
