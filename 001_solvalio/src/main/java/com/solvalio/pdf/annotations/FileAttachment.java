package com.solvalio.pdf.annotations;

/**
 * A FileAttachment annotation.
 */
public interface FileAttachment extends Annotation {

	/** The text of the annotation's popup (its /Contents). */
	String getPopupText();
}
