package com.solvalio.drawing.model;

/**
 * Text in one format.
 */
public class StyledRun {
	private final TextSegments text;
	private final TextProperties properties;

	public StyledRun(TextSegments text, TextProperties properties) {
		this.text = text;
		this.properties = properties;
	}

	public TextSegments getText() {
		return text;
	}

	/** The run's own properties, or null. */
	public TextProperties getProperties() {
		// Null where the run sets nothing of its own.
		return properties;
	}
}
