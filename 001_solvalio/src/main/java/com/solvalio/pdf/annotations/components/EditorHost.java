package com.solvalio.pdf.annotations.components;

/**
 * A text component that edits an annotation's or a field's text in place on a page view.
 */
public interface EditorHost {
}
