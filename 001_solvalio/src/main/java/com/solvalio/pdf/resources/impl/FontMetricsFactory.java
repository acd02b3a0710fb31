package com.solvalio.pdf.resources.impl;

import com.solvalio.pdf.resources.cache.FontReference;
import com.solvalio.pdfViewer.fonts.FontLookup;

import java.awt.FontMetrics;

/**
 * The metrics of a face at a size.
 */
public class FontMetricsFactory {
	private final FontReference face;
	private final float size;

	public FontMetricsFactory(FontReference face, float size) {
		this.face = face;
		this.size = size;
	}

	/** The face's metrics; a face that cannot be read measures as the system font of its name. */
	public FontMetrics getFontMetrics() {
		// The system font is looked up on every call, even when the face itself can be read.
		return face.getMetrics(size, null, FontLookup.findSystemFont(face.getName(), null, size));
	}
}
