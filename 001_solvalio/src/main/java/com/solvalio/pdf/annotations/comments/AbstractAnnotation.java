package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.resources.cache.DocumentResourceManager;

/**
 * The base of the annotations drawn as a bordered shape over their rectangle (square, free text).
 */
public abstract class AbstractAnnotation extends Annotation2 {

	protected AbstractAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
	}
}
