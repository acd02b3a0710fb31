package com.solvalio.pdf.annotations.handles;

/**
 * Marks an annotation component that edits its annotation in place (text typed into a box or
 * note); the component is active while it edits.
 */
public interface EditableAnnotationComponent {
}
