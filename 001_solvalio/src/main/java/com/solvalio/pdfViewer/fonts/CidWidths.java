package com.solvalio.pdfViewer.fonts;

/**
 * A CID font's metrics in thousandths of an em: DW, DW2 and the W array (PDF 32000-1, 9.7.4.3).
 */
public class CidWidths {
	public int defaultWidth = 1000;
	public int verticalOrigin = 880;
	/**
	 * These are the DW2 defaults [880 -1000]: the origin is 880 up, and the advance is 1000
	 * downward.
	 */
	public int verticalAdvance = -1000;
	public int missingWidth;
	public CidWidthMap widthMap;

	/** The horizontal advance of a CID, in thousandths of an em. */
	public int getWidth(int cid) {
		// Without a W array, every CID has the width DW.
		return widthMap != null ? widthMap.get(cid) : defaultWidth;
	}
}
