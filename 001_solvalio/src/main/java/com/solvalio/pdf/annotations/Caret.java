package com.solvalio.pdf.annotations;

/**
 * A Caret annotation; intent "Replace" marks a text replacement.
 */
public interface Caret extends Annotation {

	String getIntent();
}
