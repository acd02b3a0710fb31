package com.solvalio.pdfa.core.rules.checks.transparency.blending.issues;

import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdfa.event.Event;

/**
 * Marker interface for all events with Page Contexts
 *
 */
public interface PageContextProvider extends Event {

	/**
	 * Get the page context
	 */
	PageContext getPageContext();
}
