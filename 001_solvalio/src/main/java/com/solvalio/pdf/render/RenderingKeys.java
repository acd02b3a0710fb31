package com.solvalio.pdf.render;

import java.awt.RenderingHints;

/**
 * Rendering hints a page consults while painting: pre-rendering (page background colour), the
 * crop box being painted, skipping the white background, and scaling images when printing.
 */
public class RenderingKeys
{
	/**
	 * Java2D's Key constructor rejects a second key of the same class with an id already in use.
	 * Each new key therefore needs an unused id, counting those in RenderHints.
	 */
	static class Key extends RenderingHints.Key
	{
		private final String name;

		Key(int id, String name)
		{
			super(id);
			this.name = name;
		}

		/**
		 * Any value, or null to clear the hint.
		 */
		public boolean isCompatibleValue(Object value)
		{
			// Accepting everything lets one key class carry both strings and a Rectangle2D.
			return true;
		}

		public String toString()
		{
			return name;
		}
	}

	public static final RenderingHints.Key KEY_PRERENDER = new Key(1, "Prerender");
	public static final Object VALUE_PRERENDER = "Prerender";

	/** The value is the crop box (a Rectangle2D) of the page being painted. */
	public static final RenderingHints.Key KEY_CROP_BOX = new Key(2, "Crop box");

	/** Any value: the page's white background is not painted. */
	public static final RenderingHints.Key KEY_SKIP_BACKGROUND = new Key(3, "Skip background");

	/**
	 * The value is either VALUE_SCALE_IMAGES or VALUE_KEEP_IMAGES.
	 */
	public static final RenderingHints.Key KEY_IMAGE_SCALING = new Key(4, "Image scaling");
	public static final Object VALUE_SCALE_IMAGES = "Scale images to output";
	public static final Object VALUE_KEEP_IMAGES = "Keep image resolution";
}
