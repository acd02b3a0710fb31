package com.solvalio.pdf.util;

/**
 * Render settings of the viewer: whether painting code gets the custom render mode hint
 * ({@link com.solvalio.pdf.render.RenderHints#KEY_RENDER_MODE}), taken from the system property
 * "solvalio.render.customHint" (off unless "true").
 */
public class RenderSettings {

	public static boolean isCustomHintEnabled() {
		// Boolean.getBoolean reads the system property on every call, so a change to the property
		// made later takes effect.
		return Boolean.getBoolean("solvalio.render.customHint");
	}
}
