package com.solvalio.pdf.text.model;

/**
 * A text selection that can put its text, with its formatting, into an RTF document.
 */
public interface RtfTextSelection {

	/**
	 * The header and closing brace come from the serializer's toString, not from this call.
	 */
	void writeRtf(RtfSerializer ser);
}
