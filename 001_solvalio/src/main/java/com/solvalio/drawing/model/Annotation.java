package com.solvalio.drawing.model;

/**
 * A comment on a slide: its author, its text and where its mark sits.
 */
public class Annotation implements Element {
	private final Transform transform;
	private final String author;
	private final String text;

	public Annotation(Transform transform, String author, String text) {
		this.transform = transform;
		this.author = author;
		this.text = text;
	}

	public Transform getTransform() {
		return transform;
	}

	public String getAuthor() {
		return author;
	}

	public String getText() {
		return text;
	}

	@Override
	public void accept(ElementVisitor visitor) {
		// Calls the overload for Annotation; each element type needs its own collect method in
		// ElementVisitor.
		visitor.collect(this);
	}
}
