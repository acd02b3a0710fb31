package com.solvalio.pdfViewer.rendering;

import java.awt.RenderingHints;

/**
 * The Java2D rendering hints a viewer paints its pages with.
 */
public class RenderingSettings {
	/**
	 * A single shared instance. getRenderingHints returns its live map, so a change to it reaches
	 * every viewer that uses the default.
	 */
	private static final RenderingSettings DEFAULT = new RenderingSettings();

	/**
	 * Starts empty; only the five hints set below are given.
	 */
	private final RenderingHints hints = new RenderingHints(null);

	public RenderingSettings() {
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	}

	/** The settings viewers use unless given others. */
	public static RenderingSettings getDefault() {
		return DEFAULT;
	}

	public RenderingHints getRenderingHints() {
		return hints;
	}
}
