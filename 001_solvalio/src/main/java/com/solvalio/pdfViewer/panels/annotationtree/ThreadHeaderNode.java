package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.pdf.annotations.comments.Annotation2;

/**
 * The user object of a comment-tree node that heads a reply thread: the reply it shows.
 */
public class ThreadHeaderNode {

	private final Annotation2 annotation;

	public ThreadHeaderNode(Annotation2 annotation) {
		this.annotation = annotation;
	}

	public Annotation2 getAnnotation() {
		return annotation;
	}

	@Override
	public String toString() {
		// String.valueOf gives the text "null" for a missing annotation instead of throwing, so
		// the row always has a label.
		return String.valueOf(annotation);
	}
}
