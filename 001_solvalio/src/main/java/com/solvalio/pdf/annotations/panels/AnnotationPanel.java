package com.solvalio.pdf.annotations.panels;

/**
 * Marks a panel that belongs to an annotation (shown over the pages); the drawing tools leave the
 * events over it, its children and grandchildren to it.
 */
public interface AnnotationPanel {
}
