package com.solvalio.pdf.annotations.handles;

/**
 * Told when the annotation that a component shows has changed (moved, resized, restyled).
 */
public interface AnnotationChangeListener {
	void onAnnotationChanged();
}
