package com.solvalio.pdf.annotations;

/**
 * A text markup annotation: Highlight, Underline, StrikeOut or Squiggly (the subtype tells which).
 */
public interface TextMarkup extends Annotation {

	/**
	 * The intent of the markup; which kind of markup it is comes from the subtype, not from this.
	 */
	String getIntent();
}
