/*
 * Extends the basic preflight result record with the PDFUA_Rule that caused it, so getCause can
 * report which rule produced a result; title, description, page, bounds and the display flags are
 * all handled by the base record.
 */
package com.solvalio.cb.results;

import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.awt.geom.Rectangle2D;

public class PdfUaResultRecord extends BasicResultRecord implements ResultRecord,PDFUA_ResultRecord  {

	/**
	 * Stored as passed and returned unchanged by getCause, including null.
	 */
	private PDFUA_Rule rule;

	public PdfUaResultRecord(String title, String desc, int pageIndex, Rectangle2D bounds, boolean showBounds,
			boolean scrollToPage, PDFUA_Rule rule) {
		super(title, desc, pageIndex, bounds, showBounds, scrollToPage);
		this.rule = rule;
	}

	// The title heads the result (its checkpoint), the description is its detail
	public PdfUaResultRecord(String title, String desc, int pageIndex, Rectangle2D bounds, boolean showBounds,
			PDFUA_Rule rule) {
		// Delegates with scrollToPage set to true.
		this(title, desc, pageIndex, bounds, showBounds, true, rule);
	}

	@Override
	public PDFUA_Rule getCause() {
		return this.rule;
	}
}
