package com.solvalio.pdf.resources.cache;

import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures the text of a view whose runs are set in different faces: each character with the
 * metrics of the face of the run it falls in, at the view's size and transform.
 */
public class FontLayout {
	/**
	 * One scratch graphics is shared by every layout; calls on it are made under its lock.
	 */
	private static final java.awt.Graphics2D MEASURE = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB).createGraphics();
	private final FontRunView view;
	private final List<FontMetrics> metrics = new ArrayList<FontMetrics>();
	/** The index in the view's text where each run ends. */
	private final List<Integer> ends = new ArrayList<Integer>();

	public FontLayout(FontRunView view) {
		this.view = view;
		// Run ends accumulate: runs "ab" and "cde" give ends 2 and 5.
		int end = 0;
		for (TextRun run : view.getRuns()) {
			FontReference face = run.getFontReference();
			metrics.add(face == null ? null : face.getMetrics(view.getSize2D(), view.getTransform(), view));
			ends.add(end += run.getText().length());
		}
	}

	/** The metrics of the run the view's character at an index falls in (the last run's past the end). */
	private FontMetrics metricsAt(int index) {
		for (int i = 0; i < ends.size(); i++) {
			// A run without metrics (no face) is passed over and the next run's metrics are used.
			// If no run has metrics, the view's own metrics are used.
			if (index < ends.get(i) || i == ends.size() - 1) {
				FontMetrics m = metrics.get(i);
				if (m != null) {
					return m;
				}
			}
		}
		synchronized (MEASURE) {
			return MEASURE.getFontMetrics(view);
		}
	}

	/**
	 * The logical bounds, from the baseline origin, of the characters begin to limit of a text
	 * laid over the view's text (index i set in the face of the view's character i).
	 */
	public Rectangle2D getStringBounds(String text, int begin, int limit, FontRenderContext frc) {
		// An empty range gives a zero rectangle. Ascent and descent are the largest over the
		// range.
		double width = 0, ascent = 0, descent = 0;
		for (int i = begin; i < limit; i++) {
			FontMetrics m = metricsAt(i);
			width += m.getStringBounds(text.substring(i, i + 1), null).getWidth();
			ascent = Math.max(ascent, m.getAscent());
			descent = Math.max(descent, m.getDescent());
		}
		return new Rectangle2D.Double(0, -ascent, width, ascent + descent);
	}

	public Rectangle2D getStringBounds(String text, FontRenderContext frc) {
		return getStringBounds(text, 0, text.length(), frc);
	}
}
