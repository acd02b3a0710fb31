/*
 * Immutable value object for a font's height, leading, ascent and descent, all fixed by the
 * constructor. toString joins the four values for logging.
 */
package com.solvalio.pdf.resources.cache;

/**
 * Accessors for a font's metrics.
 */
public class FontMetrics2 {

	private float height;
	private float leading;
	private float ascent;
	private float descent;

	public FontMetrics2(float height, float leading, float ascent, float descent) {
		this.height = height;
		this.leading = leading;
		this.ascent = ascent;
		this.descent = descent;
	}

	public float getHeight() {
		return height;
	}

	public float getLeading() {
		return leading;
	}

	public float getAscent() {
		return ascent;

	}

	public float getDescent() {
		return descent;
	}

	@Override
	public String toString() {
		return "height:" + getHeight() + " leading:" + getLeading() + " ascent:" + getAscent() + " descent:" + getDescent();
	}
}
