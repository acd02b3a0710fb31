package com.solvalio.pdfa.core.rules.checks.transparency.blending.issues;

import com.solvalio.pdf.annot.PageContext;
import com.solvalio.cb.event.Event2;

/**
 * Marker interface for all blending issue events
 *
 */
public interface BlendingIssue extends Event2 {
	/**
	 * Get page context
	 */
	PageContext getPage();
	
	/**
	 * Get the event message
	 */
	String getMessage();
	
	/**
	 * Get the page number
	 */
	int getPageNumber();
	
}
