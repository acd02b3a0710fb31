package com.solvalio.pdf.annotations.comments;

import java.awt.RenderingHints;

/**
 * Rendering hints that choose which annotations a page draws: file attachments only when asked for, text
 * highlights unless hidden.
 */
public class AnnotationRenderingHints {

	/**
	 * Each id may be used only once for this class: the superclass constructor rejects a second
	 * key with an id already taken, which is why every key below has its own number.
	 */
	private static class Key extends RenderingHints.Key {
		Key(int id) {
			super(id);
		}

		@Override
		public boolean isCompatibleValue(Object val) {
			// Values must be Strings; RenderingHints refuses any other value for these keys.
			return val instanceof String;
		}
	}

	public static final RenderingHints.Key KEY_FILE_ATTACHMENTS = new Key(7001);
	public static final Object VALUE_SHOW_FILE_ATTACHMENTS = "ShowFileAttachments";

	public static final RenderingHints.Key KEY_HIGHLIGHTS = new Key(7002);
	public static final Object VALUE_HIDE_HIGHLIGHTS = "HideHighlights";

	/** Set while a view draws the annotations itself over a page that shows no annotation components. */
	public static final RenderingHints.Key KEY_ANNOTATION_RENDERING = new Key(7003);
	public static final Object VALUE_ANNOTATION_RENDERING_OVERLAY = "AnnotationOverlay";

	/** Set while the drawing goes to a scaled (high density) screen. */
	public static final RenderingHints.Key KEY_SCALED_RENDERING = new Key(7004);
	public static final Object VALUE_SCALED_RENDERING_ON = "ScaledRendering";
}
