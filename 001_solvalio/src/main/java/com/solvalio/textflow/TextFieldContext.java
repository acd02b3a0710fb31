package com.solvalio.textflow;

import com.solvalio.textflow.elements.FlowElement;

/**
 * Lays out content holding a field on a copy of the filler's cursor, as anchored content is.
 */
public class TextFieldContext extends ContinuationElement {

	/**
	 * Lays out on the copied cursor it is given, so the filler's own position does not move.
	 */
	public TextFieldContext(BlockCursor<FlowElement> cursor) {
		super(cursor);
	}
}
