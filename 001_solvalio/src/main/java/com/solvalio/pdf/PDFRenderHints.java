package com.solvalio.pdf;

import java.awt.RenderingHints;

/**
 * The Java2D rendering hints used to draw pages, and whether comments (annotations other than form
 * fields) are drawn. Settings apply to all documents.
 */
public class PDFRenderHints {

	/**
	 * Shared by all rendering, and read or changed only inside the synchronized methods of this
	 * class.
	 */
	private static final RenderingHints hints = new RenderingHints(null);
	private static boolean renderComments = true;

	static {
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}

	/** @return a copy of the hints */
	public static synchronized RenderingHints getRenderingHints() {
		// A copy, so a caller that changes its hints leaves the shared set untouched and needs no
		// lock.
		return (RenderingHints) hints.clone();
	}

	public static synchronized void setRenderingHint(RenderingHints.Key key, Object value) {
		hints.put(key, value);
	}

	public static synchronized boolean isRenderComments() {
		return renderComments;
	}

	public static synchronized void setRenderComments(boolean render) {
		renderComments = render;
	}
}
