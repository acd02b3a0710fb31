package com.solvalio.pdfViewer.pages;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdfViewer.page.AnnotationFilter;

/**
 * The annotation filters pages use.
 */
public class AnnotationFilters {

	/** Every annotation but the widgets of form fields, which belong to the document's form. */
	public static AnnotationFilter deletable() {
		return new AnnotationFilter() {
			@Override
			public boolean accept(Annotation annotation) {
				// Any FormAnnotation, subclasses included, is refused; every other annotation
				// passes.
				return !(annotation instanceof FormAnnotation);
			}
		};
	}
}
