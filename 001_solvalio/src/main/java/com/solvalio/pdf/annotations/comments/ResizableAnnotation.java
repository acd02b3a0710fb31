package com.solvalio.pdf.annotations.comments;

/**
 * An annotation component whose box the user resizes and whose text is edited in a text pane
 * (free text, notes).
 */
public interface ResizableAnnotation {
	/** The pane the annotation's text is edited in (a component implements this or getEditor). */
	default EditableTextPane getTextPane() {
		// These two defaults call each other, so an implementation must override at least one of
		// them or the call recurses until StackOverflowError.
		return getEditor();
	}

	/** Lays the component out again after its annotation changed. */
	void refresh();

	/** The same as getTextPane (a component implements this or getTextPane). */
	default EditableTextPane getEditor() {
		return getTextPane();
	}
}
