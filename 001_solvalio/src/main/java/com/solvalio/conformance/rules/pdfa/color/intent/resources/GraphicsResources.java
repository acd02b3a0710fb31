package com.solvalio.conformance.rules.pdfa.color.intent.resources;

/**
 * How many device colour spaces of each family a run has met.
 */
public interface GraphicsResources {
	int getCmykCount();

	int getRgbCount();

	int getGrayCount();

	/**
	 * Kept apart from getRgbCount; OutputIntentRepair reads only the other three counts.
	 */
	int getFlaggedRgbCount();
}
