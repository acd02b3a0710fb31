package com.solvalio.text.layout;

import java.text.AttributedString;

/**
 * A piece of text with its format, as the layout takes it.
 */
public interface StyledText {
	/**
	 * The text, with its format held as attributes over character ranges.
	 */
	AttributedString toAttributedString();

	Alignment getAlignment();

	boolean isVertical();
}
