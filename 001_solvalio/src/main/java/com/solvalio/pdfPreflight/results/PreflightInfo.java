package com.solvalio.pdfPreflight.results;

import java.util.Date;

/**
 * Who made a preflight report and when.
 */
public interface PreflightInfo {
	/**
	 * The runner fills this from PDFDocument.getVersion.
	 */
	String getVersion();

	Date getDateTime();
}
