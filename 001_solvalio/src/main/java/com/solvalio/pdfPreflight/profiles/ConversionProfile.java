package com.solvalio.pdfPreflight.profiles;

/**
 * A profile whose run repairs what it can; its results that will be fixed are not failures.
 */
public interface ConversionProfile {
	/**
	 * The settings that the repairing checks of the run follow.
	 */
	ConversionOptions getConversionOptions();
}
