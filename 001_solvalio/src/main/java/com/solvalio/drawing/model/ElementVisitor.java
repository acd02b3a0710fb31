package com.solvalio.drawing.model;

/**
 * Receives each element by its type (see {@link Element#accept}).
 */
public interface ElementVisitor {
	void collect(Shape shape);

	void collect(GroupShape group);

	void collect(TextShape text);

	void collect(Annotation annotation);
}
