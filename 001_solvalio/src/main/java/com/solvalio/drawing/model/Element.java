package com.solvalio.drawing.model;

/**
 * Something drawn on a slide, a layout or a master: a shape, a text shape, a group or an annotation.
 */
public interface Element {
	/**
	 * Calls the visitor method that matches the element's own type.
	 */
	void accept(ElementVisitor visitor);
}
