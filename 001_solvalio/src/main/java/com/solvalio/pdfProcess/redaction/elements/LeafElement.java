package com.solvalio.pdfProcess.redaction.elements;

import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;

import java.util.List;

/**
 * Text that paints nothing (render mode 3 or 7): it is in the stream but shows no content.
 */
public class LeafElement extends Element {
	/**
	 * Holds the same data as Element; only the type marks text that paints nothing.
	 */
	public LeafElement(List<BeginMarkedContentOperator> marks, int streamIndex) {
		super(marks, streamIndex);
	}
}
