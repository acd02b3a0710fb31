package com.solvalio.pdfa.core.rules.checks.transparency.blending.issues;

import com.solvalio.pdf.annot.PageContext;
import com.solvalio.cb.event.Event2;

/**
 * Marker interface for all events with Page Contexts
 *
 */
public interface PageContextProvider extends Event2 {

	/**
	 * Get the page context
	 */
	PageContext getPageContext();
}
