package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFRenderHints;

import java.awt.RenderingHints;

/**
 * Whether drawing asks for high quality: unless the program's rendering hints ask for speed.
 */
public class RenderSupport {

	private RenderSupport() {
	}

	public static boolean isHighQualityEnabled() {
		// A missing hint counts as high quality; only VALUE_RENDER_SPEED turns it off.
		return PDFRenderHints.getRenderingHints().get(RenderingHints.KEY_RENDERING) != RenderingHints.VALUE_RENDER_SPEED;
	}
}
