package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.annotations.Annotation;

/**
 * Selects annotations of a page.
 */
public interface AnnotationFilter {

	/**
	 * True selects the annotation.
	 */
	boolean accept(Annotation annotation);
}
