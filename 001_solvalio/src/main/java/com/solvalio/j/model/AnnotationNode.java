/*
 * Exposes one drawing annotation, and its owning part, as a page-tree node.
 */
package com.solvalio.j.model;

import com.solvalio.drawing.model.Annotation;

public interface AnnotationNode extends Node2 {
	Annotation getAnnotation();
}
