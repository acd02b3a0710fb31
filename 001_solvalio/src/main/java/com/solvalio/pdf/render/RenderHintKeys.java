package com.solvalio.pdf.render;

import java.awt.RenderingHints;

/**
 * The rendering hint that asks for high quality drawing: Java2D's rendering hint, set to quality.
 */
public class RenderHintKeys {

	/**
	 * These are the standard Java2D key and value, so any Graphics2D acts on them, not only code
	 * that knows this class.
	 */
	public static final RenderingHints.Key KEY_HIGH_QUALITY = RenderingHints.KEY_RENDERING;
	public static final Object VALUE_HIGH_QUALITY = RenderingHints.VALUE_RENDER_QUALITY;

	private RenderHintKeys() {
	}
}
