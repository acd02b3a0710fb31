package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.resources.cache.DocumentResourceManager;

import java.awt.geom.Rectangle2D;

/**
 * The base of the annotations that are no comments of their own (3D, rich media): they are left out of comment
 * lists and exports.
 */
public abstract class PopupAnnotation2 extends Annotation2 {

	protected PopupAnnotation2(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
	}

	/** The content box, at the origin: the rectangle's size. */
	Rectangle2D getContentBounds() {
		// The box is relative to the annotation: bounds at (100, 200) of size 50 x 30 give (0, 0,
		// 50, 30).
		return new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight());
	}

	/** The label the annotation's kind is shown with. */
	public String getTypeLabel() {
		return getTypeName();
	}
}
