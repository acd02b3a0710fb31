package com.solvalio.pdfViewer.text.fonts;

import com.solvalio.pdfViewer.fonts.FontLookup;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * The font text stamped on pages is measured with: Helvetica, drawn by its metric-compatible
 * system font.
 */
public class FontFactory {
	/**
	 * Identity transform, anti-aliased, fractional metrics, so measured widths are not rounded to
	 * whole pixels.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	/** Helvetica at a size; it measures a string without a render context (null) too. */
	public static Font createFont(float size) {
		return new Font(FontLookup.findSystemFont("Helvetica", null, size)) {
			private static final long serialVersionUID = 1L;

			@Override
			public Rectangle2D getStringBounds(String str, FontRenderContext frc) {
				// A null context is replaced by FRC, so callers without a Graphics can still
				// measure.
				return super.getStringBounds(str, frc != null ? frc : FRC);
			}
		};
	}
}
