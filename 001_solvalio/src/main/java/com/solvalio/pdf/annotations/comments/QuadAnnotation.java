package com.solvalio.pdf.annotations.comments;

import java.awt.geom.Rectangle2D;

/**
 * An annotation drawn as a box with a content frame inside its rectangle (square, free text).
 */
public interface QuadAnnotation {

	/** The content frame in page space. */
	Rectangle2D getContentRect();

	/** Places the annotation's content frame at r (page space). */
	void setQuadBounds(Rectangle2D r);
}
