package com.solvalio.model;

import com.solvalio.textflow.elements.FlowElement;

/**
 * A block of a document (a paragraph, a table) that makes a fresh flow element each time layout
 * comes to it.
 */
public interface ContentSource {

	/**
	 * Each call must return a new element, not a reused instance.
	 */
	FlowElement createElement();
}
