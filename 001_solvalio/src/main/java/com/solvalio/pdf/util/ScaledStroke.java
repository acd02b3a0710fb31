/*
 * Extends a fixed-width BasicStroke with a scale factor and an enabled switch; the stroke itself
 * never reads either, so callers must consult them when drawing.
 */
package com.solvalio.pdf.util;

import java.awt.BasicStroke;

public class ScaledStroke extends BasicStroke {
	private double scale = 0.0;
	
	private boolean enabled = false;

	/**
	 * @param width
	 */
	public ScaledStroke(float width, double scale) {
		super(width);
		this.scale = scale;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}
}
