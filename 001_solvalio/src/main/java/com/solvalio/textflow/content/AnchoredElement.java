package com.solvalio.textflow.content;

import java.awt.geom.Point2D;

/**
 * Content placed at a position of its own (a floating picture), or holding a field whose value is
 * known only once it is placed.
 */
public interface AnchoredElement {

	/** Where the content is anchored, or null when it flows with the text. */
	Point2D getAnchor();

	/** The field code, or null when there is none. */
	String getField();
}
