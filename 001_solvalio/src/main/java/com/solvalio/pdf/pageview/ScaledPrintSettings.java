package com.solvalio.pdf.pageview;

import com.solvalio.pdf.PrintSettings;

/**
 * Print settings with a custom scale, used when the page is neither shrunk nor expanded to the
 * margins.
 */
public class ScaledPrintSettings extends PrintSettings {

	private final double scale;

	public ScaledPrintSettings(boolean autoRotate, boolean shrinkToMargins, boolean expandToMargins, boolean centerInPage,
			double scale) {
		super(autoRotate, shrinkToMargins, expandToMargins, centerInPage);
		// Stored as given, with no range check; the shrink and expand flags are passed on
		// unchanged.
		this.scale = scale;
	}

	/** @return the scale, 1 for the page's own size */
	public double getScale() {
		return scale;
	}
}
