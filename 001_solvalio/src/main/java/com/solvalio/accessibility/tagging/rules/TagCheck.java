package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;

/**
 * Whether one structure element is built as its type requires.
 */
public interface TagCheck {
	/**
	 * True when the element is built as its type requires.
	 */
	boolean check() throws PDFException;
}
