package com.solvalio.pdf.annotations.components;

/**
 * Marks an annotation component that the drawing tools do not treat as an annotation: events over
 * it go to the active tool.
 */
public interface ExcludedAnnotationComponent {
}
