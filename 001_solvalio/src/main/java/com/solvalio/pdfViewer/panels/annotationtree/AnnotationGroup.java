package com.solvalio.pdfViewer.panels.annotationtree;

import java.util.List;
import java.util.Vector;

import com.solvalio.pdf.annotations.comments.Annotation2;

/**
 * Tree node object of a group of annotations (/RT /Group): the main annotation and the ones
 * grouped with it. Two groups are equal when their main annotation is the same.
 */
public class AnnotationGroup {

	private final Annotation2 mainAnnotation;

	public AnnotationGroup(Annotation2 mainAnnotation) {
		this.mainAnnotation = mainAnnotation;
	}

	public Annotation2 getMainAnnotation() {
		return mainAnnotation;
	}

	/** The main annotation followed by the annotations grouped with it. */
	public List<Annotation2> getAnnotations() {
		List<Annotation2> list = new Vector<Annotation2>();
		list.add(mainAnnotation);
		for (Annotation2 a : mainAnnotation.getGroupedAnnotations()) {
			// Drops entries already listed, the main annotation included, and keeps the order in
			// which they first appear.
			if (!list.contains(a)) {
				list.add(a);
			}
		}
		return list;
	}

	@Override
	public boolean equals(Object o) {
		// Compares the main annotations by identity, not by equals, and hashCode matches this. Two
		// groups over equal but distinct annotations stay apart.
		return o instanceof AnnotationGroup && ((AnnotationGroup) o).mainAnnotation == mainAnnotation;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(mainAnnotation);
	}

	@Override
	public String toString() {
		return String.valueOf(mainAnnotation);
	}
}
