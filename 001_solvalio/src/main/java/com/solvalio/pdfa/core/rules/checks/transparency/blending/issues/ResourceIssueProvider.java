package com.solvalio.pdfa.core.rules.checks.transparency.blending.issues;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.event.Event2;

/**
 * Marker interface for resource issue events
 *
 */
public interface ResourceIssueProvider extends Event2 {
	
	/**
	 * Get the resource name
	 */
	String getResourceName();
	
	/**
	 * Get the resource reference
	 */
	ResultsReport getResourceRef();
	
	/**
	 * Get the resource index
	 */
	int getResourceIndex();
	
}
