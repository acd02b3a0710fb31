package com.solvalio.pdf.text.model;

/**
 * Collects text into an RTF document; toString gives the whole document.
 */
public class RtfSerializer {
	private final StringBuilder body = new StringBuilder();

	/** Appends plain text, escaping the RTF control characters and writing non-ASCII as \\u. */
	public void append(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '{' || c == '}') {
				body.append('\\').append(c);
			} else if (c == '\n') {
				body.append("\\par\n");
			} else if (c == '\r') {
				// line ends are written on '\n'
			} else if (c > 127) {
				body.append("\\u").append((int) (short) c).append('?');
			} else {
				body.append(c);
			}
		}
	}

	@Override
	public String toString() {
		return "{\\rtf1\\ansi\\deff0 " + body + "}";
	}
}
