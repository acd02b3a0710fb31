package com.solvalio.pdf.render;

import java.awt.RenderingHints;

/**
 * Rendering hints that tell painting code where its output goes: a viewer tile, a surface whose
 * background is already painted, a custom render mode (keys of the same kind as {@link RenderingKeys}).
 */
public class RenderHints
{
	/** Set while a page is painted into a viewer's tile. */
	public static final RenderingHints.Key RENDER_KEY = new RenderingKeys.Key(11, "Viewer rendering");
	/**
	 * The values are plain strings. The keys' ids (11 to 13) share one id space with those in
	 * RenderingKeys (1 to 4), and a repeated id makes the key constructor throw.
	 */
	public static final Object RENDER_VALUE = "Viewer rendering";

	/** Set where the page background colour is painted before the content. */
	public static final RenderingHints.Key KEY_BACKGROUND = new RenderingKeys.Key(12, "Page background");
	public static final Object VALUE_BACKGROUND_ON = "Page background on";

	/** Set where the custom render mode of the settings is on. */
	public static final RenderingHints.Key KEY_RENDER_MODE = new RenderingKeys.Key(13, "Render mode");
	/**
	 * Any object is accepted as a value for these keys, so a misspelt value is not rejected when
	 * it is set.
	 */
	public static final Object VALUE_RENDER_MODE_ON = "Render mode on";
}
