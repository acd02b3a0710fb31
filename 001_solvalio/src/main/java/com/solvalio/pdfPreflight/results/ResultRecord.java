package com.solvalio.pdfPreflight.results;

import java.awt.geom.Rectangle2D;

/**
 * One preflight finding: a rule header, the detail text, the page (1-based, -1 for the document)
 * and where the finding can be repaired.
 */
public interface ResultRecord {
	String getHeader();

	String getDetail();

	int getPageNumber();

	/**
	 * The area on the page in page space, or null.
	 */
	Rectangle2D getBounds();

	boolean isFixable();

	boolean willFix();
}
