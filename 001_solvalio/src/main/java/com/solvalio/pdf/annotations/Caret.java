package com.solvalio.pdf.annotations;

/**
 * A Caret annotation; intent "Replace" marks a text replacement.
 */
public interface Caret extends Annotation {

	String getIntent();

	/** The width of the caret mark, which sets its size. */
	int getWidth();

	void setWidth(int width);
}
