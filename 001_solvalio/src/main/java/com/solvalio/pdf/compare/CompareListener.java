package com.solvalio.pdf.compare;

/**
 * Told when the editor starts or stops comparing its document with another one, as an overlay or
 * side by side.
 */
public interface CompareListener {

	/**
	 * Each mode reports its own start and stop.
	 */
	void compareOverlayStarted();

	void compareOverlayStopped();

	void compareSideBySideStarted();

	void compareSideBySideStopped();
}
