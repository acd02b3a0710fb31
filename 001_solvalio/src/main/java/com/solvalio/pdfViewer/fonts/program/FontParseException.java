package com.solvalio.pdfViewer.fonts.program;

/**
 * A font program's bytes could not be read as a font of a kind that can be drawn.
 */
public class FontParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public FontParseException(String message) {
		super(message);
	}

	/**
	 * Keeps the format or runtime error hit while loading as the cause.
	 */
	public FontParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
