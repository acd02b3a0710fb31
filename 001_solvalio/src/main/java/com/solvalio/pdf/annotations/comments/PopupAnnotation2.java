package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.resources.cache.DocumentResourceManager;

/**
 * The base of the annotations that are no comments of their own (3D, rich media): they are left out of comment
 * lists and exports.
 */
public abstract class PopupAnnotation2 extends Annotation2 {

	protected PopupAnnotation2(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
	}

	/** The label the annotation's kind is shown with. */
	public String getTypeLabel() {
		return getTypeName();
	}
}
